package game;

import java.util.Vector;

/** The room menu's "Kick..": lists the other players, one of whom is then sent with 11, as game2..game4's kick entry. */
final class KickPlayerAction implements Action {
   private final PlayerMenuTask owner;

   KickPlayerAction(PlayerMenuTask owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      Vector items = new Vector();
      for (int i = 0; i < this.owner.owner.players.size(); i++) {
         PlayerInfo player = (PlayerInfo) this.owner.owner.players.elementAt(i);
         if (player.id != TerrainMidlet.myInfo.id && player.id != -1) {
            items.addElement(new MenuItem(player.name, new PlayerActionTask(player)));
         }
      }
      GameCanvas.menuPanel.showMenu(items, 0);
   }
}
