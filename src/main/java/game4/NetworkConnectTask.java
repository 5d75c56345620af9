/*
 * Opens a socket for a NetworkConnection on a separate thread, then wires its data streams and
 * starts its queue runner and MessageReader threads. It then writes a one-byte opening message and
 * calls the listener's onConnected. A ConnectionTimeoutTask thread started beforehand runs
 * alongside. On failure it waits, then reports onFailed unless the static cancelled flag was set
 * meanwhile.
 */
package game4;

import net.Connector;
import net.DuplexConnection;

final class NetworkConnectTask implements Runnable {
   private final String host;
   private final int port;
   final NetworkConnection connection;

   NetworkConnectTask(NetworkConnection connection, String host, int port) {
      this.connection = connection;
      this.host = host;
      this.port = port;
   }

   @Override
   public final void run() {
      // Reset before the timeout watcher starts so an earlier cancel cannot hide this failure.
      NetworkConnection.cancelled = false;
      (new StringBuffer("Connect: ")).append(this.host).append(":").append(this.port);
      (new Thread(new ConnectionTimeoutTask(this))).start();
      // Cleared only on the success path, after the opening message is written.
      this.connection.connecting = true;
      // Connects at the lowest thread priority.
      Thread.currentThread().setPriority(1);
      this.connection.active = true;

      try {
         int port = this.port;
         String host = this.host;
         StringBuilder url;
         (url = new StringBuilder()).append("socket://");
         url.append(host);
         url.append(":");
         url.append(port);
         // A failed open or a failed cast to DuplexConnection lands in the catch below.
         NetworkConnection.setConnection(this.connection, (DuplexConnection) Connector.open(url.toString()));
         NetworkConnection.setOutputStream(this.connection, NetworkConnection.getConnection(this.connection).openDataOutputStream());
         this.connection.input = NetworkConnection.getConnection(this.connection).openDataInputStream();
         (new Thread(NetworkConnection.getQueueRunner(this.connection))).start();
         this.connection.readerThread = new Thread(new MessageReader(this.connection));
         this.connection.readerThread.start();
         // Written directly rather than queued, before the listener hears of the connection.
         NetworkConnection.writeMessageDirect(this.connection, new ByteStreamBuffer((byte)-27));
         this.connection.connecting = false;
         this.connection.listener.onConnected();
      } catch (Exception e) {
         try {
            // After a failure, wait 500 ms, then report only if not cancelled and a listener
            // exists.
            Thread.sleep(500L);
         } catch (InterruptedException interrupted) {
         }

         if(!NetworkConnection.cancelled) {
            (new StringBuffer("cannot connect to ")).append(this.host).append(":").append(this.port);
            if(this.connection.listener != null) {
               // Disconnect and the failure report both run only when a listener is set.
               this.connection.disconnect();
               this.connection.listener.onFailed();
            }
         }
      }

   }
}
