/*
 * Builds the room's option menu as an ordered list of commands and shows it with the first entry
 * selected. The local player counts as host when getLocalId equals TerrainMidlet.myInfo.team.
 * Host-only entries come first, then ready, menu and history, then entries that need other
 * players. The three fixed commands always close the list.
 */
package game3;

import java.util.Vector;

final class PlayerMenuAction implements CommandAction {
   final PlayerMapScreen owner;

   PlayerMenuAction(PlayerMapScreen owner) {
      this.owner = owner;
   }

   public final void run() {

      Vector items = new Vector();
     
      if (this.owner.getLocalId() == TerrainMidlet.myInfo.team) {
         items.addElement(this.owner.getHostCommand());
         items.addElement(this.owner.getHostExtraCommand());
      }

      Command menuCommand = new Command(Strings.getMenuTitle(), new MenuAction(this));
      Command kickCommand = new Command("Kick..", new KickAction(this));
      // Ready is offered while the current player is not ready, and the host always gets it.
      if (!((PlayerInfo) this.owner.players.elementAt(this.owner.getCurrentIndex())).ready || this.owner.getLocalId() == TerrainMidlet.myInfo.team) {
         items.addElement(this.owner.getReadyCommand());
      }

      if (this.owner.getLocalId() == TerrainMidlet.myInfo.team) {
         items.addElement(menuCommand);
      }
      // Only a BauCuaTable room adds the history entry.
      if(this.owner instanceof BauCuaTable){
          items.addElement(new Command("LICH SU BAUCUA", new SaveDataCommand((BauCuaTable) this.owner)));
      }
      boolean hasOthers = false;

      // Có người chơi khác trong phòng hay không
      for (int i = 0; i < this.owner.players.size(); ++i) {
         int team = ((PlayerInfo) this.owner.players.elementAt(i)).team;
         if (team != TerrainMidlet.myInfo.team && team != -1) {
            hasOthers = true;
            break;
         }
      }

      if (hasOthers) {
         items.addElement(this.owner.getOthersCommand());
      }

      // Kick needs both host status and at least one other player.
      if (hasOthers && this.owner.getLocalId() == TerrainMidlet.myInfo.team) {
         items.addElement(kickCommand);
      }

      if (hasOthers) {
         items.addElement(new Command(Strings.getPlayerListLabel(), new PlayerListAction(this)));
      }

      // These are appended last so that they keep the bottom positions of the menu.
      items.addElement(this.owner.getFirstFixedCommand());
      items.addElement(this.owner.getSecondFixedCommand());
      items.addElement(this.owner.getThirdFixedCommand());
      GameCanvas.optionList.show(items, 0);
   }
}
