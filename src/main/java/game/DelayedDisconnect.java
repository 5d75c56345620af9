/*
 * Runs on its own thread: waits 15 seconds, then, if the client's connection is still marked
 * closing, closes its socket, clears its flags and notifies its listener.
 */
package game;

final class DelayedDisconnect implements Runnable {
    private ConnectTask client;

   DelayedDisconnect(ConnectTask client) {
      this.client = client;
   }

   public final void run() {
	   try {
		   // An interrupt only cuts the wait short; the closing check still runs.
		   Thread.sleep(15000L);
	   } catch (InterruptedException e) {
	   }

       NetworkConnection connection = this.client.connection;
       if (connection.closing) {
          try {
              NetworkConnection.getSocket(connection).close();
          } catch (Exception e) {
          }

          NetworkConnection.connected = true;
          connection = this.client.connection;
          connection.closing = false;
          connection.opened = false;
          connection.listener.onClose();
       }

   }
}
