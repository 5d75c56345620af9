/*
 * Applies the server chosen in the owner's list. It copies the host and port at the list's
 * selected index into TerrainMidlet, calls applyServer, and saves that index under "mcntn_data".
 * Nothing happens when no server names are loaded.
 */
package game3;

final class ConnectAction implements Action {
   private ConnectCommand owner;

   ConnectAction( ConnectCommand owner ) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      if( MovingObject.serverNames != null && MovingObject.serverNames.length != 0 ) {
         TerrainMidlet.serverHost = MovingObject.serverHosts[this.owner.outer.listIndex];
         TerrainMidlet.serverPort = MovingObject.serverPorts[this.owner.outer.listIndex];
         new StringBuffer( "[lb] IP= " ).append( TerrainMidlet.serverHost ).append( " PORT= " ).append( TerrainMidlet.serverPort );
         this.owner.outer.applyServer();
         GameUtils.saveByte( "mcntn_data", this.owner.outer.listIndex );
      }

   }
}
