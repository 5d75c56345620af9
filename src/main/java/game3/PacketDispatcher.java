package game3;

/**
 * The monitor battle threads wait on for the server's next move; waiting is set while one waits.
 */
final class PacketDispatcher {
    public static final Object lock = new Object();
    public static boolean waiting;
}
