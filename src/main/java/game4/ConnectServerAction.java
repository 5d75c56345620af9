/*
 * Connects to the server chosen in the owner's list and remembers that choice. Nothing happens
 * when MovingUnit.names is null or empty. The host and port are taken from the same selectedServer
 * index before startGame runs. The index is then saved under "mcntn_data" so the choice persists.
 */
package game4;

final class ConnectServerAction implements Action {
   
   private ConnectTask owner;
   
    ConnectServerAction(ConnectTask x) {
      this.owner = x;
   }
    
    @Override
    public final void execute() {
      if (MovingUnit.names != null && MovingUnit.names.length != 0) {
         // selectedServer must be a valid index into both nameList and shortCodes.
         TerrainMidlet.serverHost = MovingUnit.nameList[ConnectTask.getOwner(this.owner).owner.selectedServer];
         TerrainMidlet.serverPort = MovingUnit.shortCodes[ConnectTask.getOwner(this.owner).owner.selectedServer];
         StringBuffer buffer = new StringBuffer();
         buffer.append("[lb] IP= ");
         buffer.append(TerrainMidlet.serverHost);
         buffer.append(" PORT= ");
         buffer.append(TerrainMidlet.serverPort);
         ConnectTask.getOwner(this.owner).owner.startGame();
         GameUtil.saveByte("mcntn_data", ConnectTask.getOwner(this.owner).owner.selectedServer);
      }
    }
}
