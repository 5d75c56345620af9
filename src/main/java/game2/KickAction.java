/*
 * Lists the players in owner.owner.players except the local player and any seat with id -1, each
 * as a menu entry named after the player that runs a PlayerSelectCommand for them, then shows that
 * menu at index 0.
 */
package game2;

/**
 * The room menu's kick entry: lists the other players to choose one.
 */
final class KickAction implements Command {
   private final RoomMenuAction owner;

   KickAction(RoomMenuAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      java.util.Vector items = new java.util.Vector();
      for (int i = 0; i < this.owner.owner.players.size(); i++) {
         PlayerInfo info = (PlayerInfo) this.owner.owner.players.elementAt(i);
         if (info.id != TerrainMidlet.myInfo.id && info.id != -1) {
            items.addElement(new MenuCommand(info.name, new PlayerSelectCommand(info)));
         }
      }
      GameCanvas.menu.show(items, 0);
   }
}
