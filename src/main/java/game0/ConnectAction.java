package game0;

/**
 * Action that connects to the server picked on the login screen. It copies that server's host and
 * port into TerrainMidlet, starts the login, and stores the chosen index.
 */
final class ConnectAction implements Action {
   private LoginScreen screen;

   /**
    * Reaches the LoginScreen through the starter's owner chain.
    */
   ConnectAction(GameStarter owner) {
      this(owner.owner.owner);
   }

   ConnectAction(LoginScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      // Nothing happens when Mover has no server names, so an empty list never reaches the array
      // lookups.
      if (Mover.names != null && Mover.names.length != 0) {
         // serverIndex indexes Mover.labels for the host and Mover.sizes for the port, so both
         // arrays must line up with Mover.names.
         TerrainMidlet.serverHost = Mover.labels[this.screen.serverIndex];
         TerrainMidlet.serverPort = Mover.sizes[this.screen.serverIndex];
         StringBuffer log;
         (log = new StringBuffer("[lb] IP= ")).append(TerrainMidlet.serverHost);
         log.append(" PORT=");
         log.append(" ");
         log.append(TerrainMidlet.serverPort);
         this.screen.startLogin();
         // The index is saved under "mcntn_data" only after startLogin has been called, and only
         // on this branch.
         GameUtil.saveByte("mcntn_data", this.screen.serverIndex);
      }

   }
}
