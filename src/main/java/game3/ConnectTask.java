/*
 * Opens a socket connection on a background thread and hands the connected streams to a
 * NetworkConnection. The run sets up the transport, the output and input streams, a send-queue
 * thread and a packet-reader thread, then writes an opening packet and tells the listener
 * onConnect. A ConnectionTimeout thread runs alongside and shares this task. If any step throws,
 * the task waits half a second and, if the shared connected flag is still false and a listener
 * exists, closes the connection and calls onDisconnect.
 */
package game3;

import net.Connector;
import net.DuplexConnection;

final class ConnectTask implements Runnable {
    private final String host;
    private final int port;
    final NetworkConnection connection;
    
    ConnectTask(final NetworkConnection connection, final String host, final int port) {
        this.connection = connection;
        this.host = host;
        this.port = port;
    }
    
    @Override
    public final void run() {
        // Resets the static flag that the failure branch checks after its pause.
        NetworkConnection.connected = false;
        new StringBuffer("Connect: ").append(this.host).append(":").append(this.port);
        new Thread(new ConnectionTimeout(this)).start();
        // closing stays true for the whole setup and is cleared only once every step has
        // succeeded.
        this.connection.closing = true;
        Thread.currentThread().setPriority(1);
        this.connection.ready = true;
        try {
        	NetworkConnection.setTransport( this.connection ,(DuplexConnection) Connector.open("socket://" + host + ":" + port));
        	NetworkConnection.setOutput(this.connection, NetworkConnection.getTransport( this.connection ).openDataOutputStream());
            // Both streams are assigned before the sender and reader threads start, so those
            // threads have streams to use.
            this.connection.input = NetworkConnection.getTransport( this.connection ).openDataInputStream();
            new Thread(NetworkConnection.getSendQueue(this.connection)).start();
            (this.connection.worker = new Thread(new PacketReader(this.connection))).start();
            // The first packet written is a one-byte buffer holding -27.
            NetworkConnection.writeTo(this.connection, new StreamBuffer((byte) (-27)));
            this.connection.closing = false;
            this.connection.listener.onConnect();
        }
        catch (Exception ex) {
            try {
                // The pause gives other threads time to set NetworkConnection.connected before
                // this branch decides the attempt failed.
                Thread.sleep(500L);
            }
            catch (InterruptedException ex3) {}
            if (!NetworkConnection.connected) {
            	StringBuffer buffer = new StringBuffer("cannot connect to ");
            	buffer.append(this.host).append(":").append(this.port);
                // With no listener set, the failed connection is neither closed nor reported.
                if (this.connection.listener != null) {
                    this.connection.close();
                    this.connection.listener.onDisconnect();
                }
            }
        }
    }
}
