package billing;

/**
 * Stand-in for the operator's SMS billing service (a billing service is not rebuilt here): no
 * message leaves the machine and every payment answers unpaid. Only a test's own call may switch
 * it to paid.
 */
public final class SmsBilling {
    private static boolean paid;
    public static String lastNumber;
    public static String lastText;

    private SmsBilling() {
    }

    /** Sends one premium SMS; true when the operator charged it (never, unless a test said so). */
    public static synchronized boolean send(String number, String text) {
        lastNumber = number;
        lastText = text;
        return paid;
    }

    /** For tests only. */
    public static synchronized void setPaidForTest(boolean value) {
        paid = value;
    }
}
