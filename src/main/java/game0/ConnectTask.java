/*
 * Runnable that opens a socket connection for a NetworkClient and wires up its streams and
 * threads. It first starts a TimeoutWatcher thread and marks the client as connecting and
 * connected. It then opens the duplex connection, the output stream and a data input stream, and
 * starts the client's dispatcher and a MessageReader thread. Next it sends a PacketBuffer made
 * from one byte code, clears the connecting flag and calls the listener's onConnect. On any
 * exception it waits half a second and may disconnect and report onError.
 */
package game0;

import net.Connector;
import net.DuplexConnection;

final class ConnectTask implements Runnable {
    final NetworkClient owner;
    private final String host;
    private final int port;

    ConnectTask(NetworkClient networkClient, String host, int port) {
        this.owner = networkClient;
        this.host = host;
        this.port = port;
    }

    @Override
    public final void run() {
        NetworkClient.debug = false;
        StringBuffer buffer = new StringBuffer("Connect: ");
        buffer.append(this.host);
        buffer.append(":");
        buffer.append(this.port);
        new Thread(new TimeoutWatcher(this)).start();
        this.owner.connecting = true;
        Thread.currentThread().setPriority(1);
        this.owner.connected = true;
        try {
            NetworkClient.setConnector(this.owner, (DuplexConnection)Connector.open("socket://" + this.host + ":" + this.port));
            NetworkClient.setOutput(this.owner, NetworkClient.getConnector(this.owner).openOutputStream());
            this.owner.input = new java.io.DataInputStream(NetworkClient.getConnector(this.owner).openInputStream());
            new Thread(NetworkClient.getDispatcher(this.owner)).start();
            this.owner.readThread = new Thread(new MessageReader(this.owner));
            this.owner.readThread.start();
            NetworkClient.sendPacketNow(this.owner, new PacketBuffer((byte)-27));
            this.owner.connecting = false;
            this.owner.listener.onConnect();
        }
        catch (Exception ex) {
            try {
                Thread.sleep(500L);
            }
            catch (InterruptedException ex2) {}
            // debug was set to false at the top of run, so this report is skipped only if
            // something sets it again during the attempt; onError also needs a listener to be
            // present.
            if (!NetworkClient.debug) {
                StringBuffer buffer2 = new StringBuffer("cannot connect to ");
                buffer2.append(this.host);
                buffer2.append(":");
                buffer2.append(this.port);
                if (this.owner.listener != null) {
                    this.owner.disconnect();
                    this.owner.listener.onError();
                }
            }
        }
    }
}
