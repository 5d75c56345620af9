/*
 * Opens a popup listing the map screen's players by name. The local player and any entry with id
 * -1 are left out. Picking a name runs a PlayerSelectCommand for that player. The list is rebuilt
 * on every execution.
 */
package game2;

import java.util.Vector;

final class PlayerListCommand implements Command {
   private MapScreen owner;

   PlayerListCommand(MapScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      Vector items = new Vector();

      for(int i = 0; i < this.owner.players.size(); ++i) {
         PlayerInfo player = (PlayerInfo)this.owner.players.elementAt(i);
         // Skip the local player and empty slots
         if (player.id != TerrainMidlet.myInfo.id && player.id != -1) {
            items.addElement(new MenuCommand(player.name, new PlayerSelectCommand(player)));
         }
      }

      GameCanvas.popupMenu.open(items, 0);
   }
}
