package game4;

final class ConnectionTimeoutTask implements Runnable {

   private NetworkConnectTask owner;


   ConnectionTimeoutTask(NetworkConnectTask owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      try {
         // Waits 15 s; an interruption ends the wait early but the check still runs.
         Thread.sleep(15000L);
      } catch (InterruptedException e) {
      }

      // still not through after the wait: drop the attempt
      if(this.owner.connection.connecting) {
         try {
            NetworkConnection.getConnection(this.owner.connection).close();
         } catch (Exception e) {
         }

         // Flags are set before the listener is called so it sees the failed state; cancelled
         // keeps the connect thread from reporting the failure a second time.
         NetworkConnection.timedOut = true;
         NetworkConnection.cancelled = true;
         this.owner.connection.connecting = false;
         this.owner.connection.active = false;
         this.owner.connection.listener.onConnectionFailed();
      }

   }
}
