/*
 * Lists the players of the owner task's lobby as menu entries, each running an action for that
 * player, and shows them through the shared menu panel.
 */
package game;

import java.util.Vector;

final class BuildPlayerMenuAction implements Action {
   private PlayerMenuTask owner;

   BuildPlayerMenuAction(PlayerMenuTask owner) {
      this.owner = owner;
   }

   public final void execute() {
      LobbyScreen screen = this.owner.owner;
      Vector items = new Vector();

      for(int i = 0; i < screen.players.size(); ++i) {
         PlayerInfo player = (PlayerInfo)screen.players.elementAt(i);
         int id = player.id;
         // Entries are skipped for the local player's own id and for -1; if none remain, an empty
         // list still goes to the menu panel.
         if (id != TerrainMidlet.myInfo.id && id != -1) {
            items.addElement(new MenuItem(player.name, new PlayerActionTask(player)));
         }
      }

      GameCanvas.menuPanel.showMenu(items, 0);
   }
}
