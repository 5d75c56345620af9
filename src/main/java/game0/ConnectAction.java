package game0;

final class ConnectAction implements Action {
   private GameStarter owner;

   ConnectAction(GameStarter owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      // Does nothing while no server list is loaded.
      if (Mover.names != null && Mover.names.length != 0) {
         TerrainMidlet.serverIp = Mover.labels[this.owner.owner.owner.serverIndex];
         TerrainMidlet.serverPort = Mover.sizes[this.owner.owner.owner.serverIndex];
         StringBuffer log;
         (log = new StringBuffer("[lb] IP= ")).append(TerrainMidlet.serverIp);
         log.append(" PORT=");
         log.append(" ");
         log.append(TerrainMidlet.serverPort);
         this.owner.owner.connect();
         // Stores the chosen server index after connecting.
         GameUtil.saveByte("mcntn_data", this.owner.owner.owner.serverIndex);
      }

   }
}
