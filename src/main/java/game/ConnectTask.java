/*
 * Opens a socket to host:port on a worker thread and connects its streams and threads to a
 * NetworkConnection. The socket comes first, then the data output and input streams. After that
 * come the send-queue thread and a MessageReceiver thread, then an initial packet, and last the
 * listener's onStart. On any exception it waits half a second; if the shared connected flag is
 * still false and a listener exists, it disconnects and calls onStop.
 */
package game;

import net.Connector;
import net.DuplexConnection;

final class ConnectTask implements Runnable {
   private final String host;
   private final int port;
   final NetworkConnection connection;

   ConnectTask(NetworkConnection connection, String host, int port) {
      this.connection = connection;
      this.host = host;
      this.port = port;
   }

   @Override
   public final void run() {
      // The flag is reset here so the failure path can tell whether the connection was reported up
      // during the 500 ms wait.
      NetworkConnection.connected = false;
      StringBuffer log;
      (log = new StringBuffer("Connect: ")).append(this.host);
      log.append(":");
      log.append(this.port);
      (new Thread(new DelayedDisconnect(this))).start();
      // closing stays true for the whole setup and is cleared only after the first packet is sent.
      this.connection.closing = true;
      // Priority 1 is the lowest Java thread priority.
      Thread.currentThread().setPriority(1);
      this.connection.opened = true;

      try {
         NetworkConnection target = this.connection;
         int targetPort = this.port;
         String targetHost = this.host;
         StringBuilder url = new StringBuilder();
         NetworkConnection.setSocket(target, (DuplexConnection)Connector.open(url.append("socket://").append(targetHost).append(":").append(targetPort).toString()));
         NetworkConnection outputOwner = this.connection;
         NetworkConnection.setOutput(outputOwner, NetworkConnection.getSocket(outputOwner).openDataOutputStream());
         NetworkConnection inputOwner = this.connection;
         inputOwner.input = NetworkConnection.getSocket(inputOwner).openDataInputStream();
         (new Thread(NetworkConnection.getQueue(this.connection))).start();
         // The MessageReceiver thread is kept in writerThread and started only after both streams
         // exist, since it is built on this connection.
         this.connection.writerThread = new Thread(new MessageReceiver(this.connection));
         this.connection.writerThread.start();
         // The first packet sent has command byte -27 and no payload written here.
         PacketBuffer hello = new PacketBuffer((byte)-27);
         NetworkConnection.sendPacketStatic(this.connection, hello);
         this.connection.closing = false;
         this.connection.listener.onStart();
      } catch (Exception e) {
         try {
            Thread.sleep(500L);
         } catch (InterruptedException ie) {
         }

         if (!NetworkConnection.connected) {
            StringBuffer error;
            (error = new StringBuffer("cannot connect to ")).append(this.host);
            error.append(":");
            error.append(this.port);
            // Without a listener, the failure is not acted on at all.
            if (this.connection.listener != null) {
               this.connection.disconnect();
               this.connection.listener.onStop();
            }
         }

      }
   }
}
