/*
 * Watchdog for a connect attempt: after sleeping 15 seconds, or earlier if interrupted, a client
 * still flagged closing has its connection closed, aborted set, both flags cleared and onFailed
 * reported.
 */
package game2;

final class ConnectionTimeoutTask implements Runnable {
    private ConnectTask holder;

    ConnectionTimeoutTask(ConnectTask holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(15000L);
        } catch (InterruptedException e) {
        }

        if (this.holder.client.closing) {
            try {
                NetworkClient.getConnection(this.holder.client).close();
            } catch (Exception e) {
            }

            NetworkClient.aborted = true;
            this.holder.client.closing = false;
            this.holder.client.connecting = false;
            this.holder.client.listener.onFailed();
        }

    }
}
