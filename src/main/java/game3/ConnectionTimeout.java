package game3;

/**
 * Gives a connection attempt 15 seconds; when the socket is still opening after that, the attempt
 * is dropped and the listener told.
 */
final class ConnectionTimeout implements Runnable {
    private final ConnectTask owner;

    ConnectionTimeout(ConnectTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(15000L);
        } catch (InterruptedException e) {
        }
        // closing stays true until the opening message went out
        if (this.owner.connection.closing) {
            this.owner.connection.close();
            this.owner.connection.closing = false;
            NetworkConnection.connected = false;
            if (this.owner.connection.listener != null) {
                this.owner.connection.listener.onDisconnect();
            }
        }
    }
}
