/*
 * Applies the server picked in the owner's server menu. The selected index chooses a host and port
 * from MovingUnit's parallel arrays, the menu applies the choice, and the index is saved as a
 * byte.
 */
package game;

final class ServerInfoAction implements Action {
   private StartGameTask task;

   ServerInfoAction(StartGameTask task) {
      this.task = task;
   }

   @Override
   public final void execute() {
      // Nothing happens when the server name list is absent or empty.
      if(MovingUnit.serverNames != null && MovingUnit.serverNames.length != 0) {
         TerrainMidlet.serverIp = MovingUnit.serverHosts[StartGameTask.getOwner(this.task).serverMenu.selectedIndex];
         TerrainMidlet.serverPort = MovingUnit.serverPorts[StartGameTask.getOwner(this.task).serverMenu.selectedIndex];
         (new StringBuffer("[lb] IP= ")).append(TerrainMidlet.serverIp).append(" PORT= ").append(TerrainMidlet.serverPort);
         StartGameTask.getOwner(this.task).serverMenu.applySelection();
         GameUtils.saveByte("mcntn_data", StartGameTask.getOwner(this.task).serverMenu.selectedIndex);
      }
   }
}
