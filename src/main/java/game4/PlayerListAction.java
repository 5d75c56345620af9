/*
 * Builds a list menu with one command per other player in the battle menu, so choosing a name runs
 * a PlayerCommandAction for that player.
 */
package game4;

import java.util.Vector;

final class PlayerListAction implements Action {
   private MenuBuilder owner;

   PlayerListAction(MenuBuilder owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      BattleMenu menu = this.owner.menu;
      Vector commands = new Vector();

      for(int index = 0; index < menu.players.size(); ++index) {
         PlayerInfo player = (PlayerInfo)menu.players.elementAt(index);
         // Skips the local player and any slot whose id is -1. The list then opens with its first
         // entry selected.
         if (player.id != TerrainMidlet.myInfo.id && player.id != -1) {
            commands.addElement(new Command(player.name, new PlayerCommandAction(player)));
         }
      }

      GameCanvas.listMenu.showCommands(commands, 0);
   }
}
