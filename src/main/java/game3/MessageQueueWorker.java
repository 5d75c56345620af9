/*
 * Background loop that sends queued StreamBuffer messages over a NetworkConnection. Callers add
 * messages with enqueue, and run polls about every 10 ms. It writes messages oldest first, but
 * only while the connection is flagged encrypted. It exits once the connection is no longer ready
 * or any step throws.
 */
package game3;

import java.util.Vector;

final class MessageQueueWorker implements Runnable {

    private NetworkConnection connection;
    private final Vector messages;

    public MessageQueueWorker(NetworkConnection connection) {
        this.connection = connection;
        this.messages = new Vector();
    }

    public final void enqueue(StreamBuffer message) {
        messages.addElement(message);
    }

    @Override
    public final void run() {
        do {
            try {
                if (!connection.ready) {
                    break;
                }
                if (connection.encrypted) {
                    while (messages.size() > 0) {
                        NetworkConnection.writeTo(connection,
                                (StreamBuffer) messages.elementAt(0));
                        // The message is removed only after the write returns, so a write that
                        // throws leaves it at the head of the queue as the loop exits.
                        messages.removeElementAt(0);
                    }
                }
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                }
            } catch (Exception e) {
                break;
            }
        } while (true);
    }
}
