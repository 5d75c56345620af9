package game4;

/**
 * The lock between the thread that reads server messages and the game loop: the reader waits on
 * it (GameScreen.notifyGame) until the loop has shown what the message started, then the loop
 * notifies it.
 */
final class PacketHandler {
    static final Object lock = new Object();

    private PacketHandler() {
    }
}
