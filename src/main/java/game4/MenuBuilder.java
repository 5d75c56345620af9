/*
 * Builds the room's option list each time it runs and shows it in GameCanvas.listMenu from the
 * first entry. Which commands appear depends on whether the local user owns the room, whether
 * their own player is ready, whether the room is a BaucuaTable, and whether any other real player
 * sits in it. Back, mail and leave are always added last.
 */
package game4;

import java.util.Vector;

final class MenuBuilder implements Action {
   final BattleMenu menu;

   MenuBuilder(BattleMenu menu) {
      this.menu = menu;
   }

   @Override
   public final void run() {
      Vector commands = new Vector();
      boolean hasOtherFactionPlayer;
      if(BattleMenu.getOwnerId(this.menu) == TerrainMidlet.myInfo.userId) {
         commands.addElement(BattleMenu.getFriendsButton(this.menu));
         commands.addElement(BattleMenu.getInviteButton(this.menu));
         commands.addElement(new Command(Strings.terrainInitLabel(), new StateRefreshAction())); // the map choice
      }

      Command listCommand = new Command(Strings.ownerMenuLabel(), new MenuBuildAction(this));
      Command actionCommand = new Command("Kick..", new KickMenuAction(this));
      // Items stay available to a player who is not yet ready, and always to the owner; a ready
      // non-owner loses them.
      if(!((PlayerInfo)this.menu.players.elementAt(BattleMenu.getMyPlayerIndex(this.menu))).isReady || BattleMenu.getOwnerId(this.menu) == TerrainMidlet.myInfo.userId) {
         commands.addElement(BattleMenu.getItemsButton(this.menu));
      }

      if(BattleMenu.getOwnerId(this.menu) == TerrainMidlet.myInfo.userId) {
         commands.addElement(listCommand);
      }

      if(this.menu instanceof BaucuaTable) {
         commands.addElement(new Command("LICH SU BAUCUA", new ExportStatsAction((BaucuaTable)this.menu)));
      }

      // -1 marks an empty slot
      hasOtherFactionPlayer = false;
      // Stops at the first slot holding a different user, so one other player is enough to add
      // rank, kick and player list. A lone ready non-owner sees only back, mail and leave, plus
      // the history entry on a BaucuaTable.
      for(int i = 0; i < this.menu.players.size(); ++i) {
         int userId = ((PlayerInfo)this.menu.players.elementAt(i)).userId;
         if(userId != TerrainMidlet.myInfo.userId && userId != -1) {
            hasOtherFactionPlayer = true;
            break;
         }
      }

      if(hasOtherFactionPlayer) {
         commands.addElement(BattleMenu.getRankButton(this.menu));
      }

      if(hasOtherFactionPlayer && BattleMenu.getOwnerId(this.menu) == TerrainMidlet.myInfo.userId) {
         commands.addElement(actionCommand);
      }

      if(hasOtherFactionPlayer) {
         commands.addElement(new Command(Strings.playerListLabel(), new PlayerListAction(this)));
      }

      commands.addElement(BattleMenu.getBackButton(this.menu));
      commands.addElement(BattleMenu.getMailButton(this.menu));
      commands.addElement(BattleMenu.getLeaveRoomButton(this.menu));
      GameCanvas.listMenu.startAt(commands, 0);
   }
}
