/*
 * Builds the room's pop-up menu from scratch on every run and shows it through GameCanvas.menu.
 * Which entries appear depends on whether the local player (TerrainMidlet.myInfo) is the host,
 * whether the player at the current index is ready, whether the screen is a BauCuaGame, and
 * whether another player is seated. Chat, settings and exit are always appended last.
 */
package game2;

import java.util.Vector;

final class RoomMenuAction implements Command {
   final MapScreen owner;

   RoomMenuAction(MapScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      Vector items = new Vector();
      if (MapScreen.getHost(this.owner) == TerrainMidlet.myInfo.id) {
         items.addElement(MapScreen.getInfoItem(this.owner));
         items.addElement(MapScreen.getTradeItem(this.owner));
      }

      MenuCommand item = new MenuCommand(Strings.getInfoLabel(), new RoomInfoMenuAction(this));
      MenuCommand kickItem = new MenuCommand("Kick..", new KickAction(this));
      boolean hasOtherPlayers = false;
      // The screen's kick item is added for the host, or for anyone when the player at the current
      // index is not ready.
      if (!((PlayerInfo)this.owner.players.elementAt(MapScreen.getCurrentIndex(this.owner))).ready || MapScreen.getHost(this.owner) == TerrainMidlet.myInfo.id) {
         items.addElement(MapScreen.getKickItem(this.owner));
      }

      if (MapScreen.getHost(this.owner) == TerrainMidlet.myInfo.id) {
         items.addElement(item);
      }

      if (this.owner instanceof BauCuaGame) {
         items.addElement(new MenuCommand("LICH SU BAUCUA", new ServerSendAction((BauCuaGame)this.owner)));
      }

      // any seated player other than this one
      for(int i = 0; i < this.owner.players.size(); ++i) {
         int id = ((PlayerInfo)this.owner.players.elementAt(i)).id;
         // An id of -1 marks an empty seat. The scan stops at the first seat held by someone other
         // than the local player.
         if (id != TerrainMidlet.myInfo.id && id != -1) {
            hasOtherPlayers = true;
            break;
         }
      }

      if (hasOtherPlayers) {
         items.addElement(MapScreen.getPlayerItem(this.owner));
      }

      // The host also gets this locally built Kick entry, but only when someone else is seated.
      if (hasOtherPlayers && MapScreen.getHost(this.owner) == TerrainMidlet.myInfo.id) {
         items.addElement(kickItem);
      }

      if (hasOtherPlayers) {
         item = new MenuCommand(Strings.getPlayerListLabel(), new PlayerListAction(this));
         items.addElement(item);
      }

      items.addElement(MapScreen.getChatItem(this.owner));
      items.addElement(MapScreen.getSettingsItem(this.owner));
      items.addElement(MapScreen.getExitItem(this.owner));
      GameCanvas.menu.show(items, 0);
   }
}
