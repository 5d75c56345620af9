package game3;

/**
 * The monitor a sender waits on until the game loop's pending sync has been drawn.
 */
final class SyncMonitor {
    public static final Object lock = new Object();
}
