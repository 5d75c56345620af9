/*
 * Sends queued packets through a server connection from its own thread. Packets can be queued at
 * any time, but they leave only while the connection is encrypted, and the loop polls every 10 ms
 * until connected turns false.
 */
package game1;

import java.util.Vector;

final class MessageQueueRunner implements Runnable {
    private final Vector queue;
    private ServerConnection pump;

    public MessageQueueRunner(ServerConnection pump) {
        this.pump = pump;
        this.queue = new Vector();
    }

    public final void enqueue(PacketStream packet) {
        // Vector methods are synchronized, so callers on other threads can enqueue while run
        // drains the queue.
        this.queue.addElement(packet);
    }

    @Override
    public final void run() {
        try {
            ServerConnection connection;
            // Any exception thrown while sending is caught outside the loop, so it ends the runner
            // silently.
            while((connection = this.pump).connected) {
                if (connection.encrypted) {
                    // Packets leave in insertion order; each is removed only after its send
                    // returns.
                    while(this.queue.size() > 0) {
                        ServerConnection.sendPacketStatic(this.pump, (PacketStream) this.queue.elementAt(0));
                        this.queue.removeElementAt(0);
                    }
                }
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                }
            }
        } catch (Exception e) {
        }
    }
}
