package game4;

/**
 * Stand-in for the operator's SMS billing: no message leaves the machine and every payment
 * answers unpaid. Only a test's own call may switch it to paid.
 */
final class SmsBilling {
    private static boolean paid;
    static String lastMessage;
    static String lastUrl;

    private SmsBilling() {
    }

    static boolean send(String message, String url) {
        lastMessage = message;
        lastUrl = url;
        return paid;
    }

    /** For tests only. */
    static void setPaidForTest(boolean value) {
        paid = value;
    }
}
