/*
 * Fills the scroll menu with one entry per board-room player other than the local player, each
 * running a PlayerCommandAction for that player.
 */
package game1;

import java.util.Vector;

final class PlayerListAction implements Action {
   private MenuListener action;

   PlayerListAction(MenuListener action) {
      this.action = action;
   }

   @Override
   public final void run() {
      BoardRoomScreen screen = this.action.screen;
      Vector items = new Vector();
      for(int index = 0; index < screen.players.size(); ++index) {
         PlayerInfo player = (PlayerInfo)screen.players.elementAt(index);
         int id = player.id;
         // Players with id -1 are left out as well.
         if(id != TerrainMidlet.myInfo.id && id != -1) {
            items.addElement(new MenuCommand(player.name, new PlayerCommandAction(player)));
         }
      }

      GameCanvas.scrollMenu.setItems(items, 0);
   }
}
