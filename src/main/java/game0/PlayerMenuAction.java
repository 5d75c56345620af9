/*
 * Builds the in-room player option menu and shows it through GameCanvas.optionMenu. The entries
 * depend on four things: whether the selected player is the local one, whether the local player is
 * ready, whether the room is a BauCuaTable, and whether any other player is present. The ready,
 * vote and shop buttons are always appended last.
 */
package game0;

import java.util.Vector;

final class PlayerMenuAction implements Action {

    PlayerMenuAction(RoomScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        Vector<Command> items = new Vector();
        if (RoomScreen.getSelectedId(this.owner) == TerrainMidlet.myInfo.id) {
            items.addElement(RoomScreen.getMuteButton(this.owner));
            items.addElement(RoomScreen.getBanButton(this.owner));
        }
        Command statsVote = new Command(Strings.settingsLabel(), new MenuSetupAction(this));
        Command kickVote = new Command("Kick..", new KickListAction(this));
        // Invite appears when the local entry is not ready, or when the local player is the one
        // selected; getMyIndex must give a valid index into players.
        if (!((PlayerInfo) this.owner.players.elementAt(RoomScreen.getMyIndex(this.owner))).ready || RoomScreen.getSelectedId(this.owner) == TerrainMidlet.myInfo.id) {
            items.addElement(RoomScreen.getInviteButton(this.owner));
        }
        if (RoomScreen.getSelectedId(this.owner) == TerrainMidlet.myInfo.id) {
            items.addElement(statsVote);
        }
        if (this.owner instanceof BauCuaTable) {
            items.addElement(new Command("LICH SU BAUCUA", new SaveAction((BauCuaTable) this.owner)));
        }
        // Entries with id -1 and the local player are not counted; for example, ids {me, -1, 7}
        // give 1.
        int remoteCount = 0;
        for (int i = 0; i < this.owner.players.size(); i++) {
            int pid = ((PlayerInfo) this.owner.players.elementAt(i)).id;
            if (pid != TerrainMidlet.myInfo.id && pid != -1) {
                remoteCount++;
            }
        }
        // Start, the player/rank entry and, for the local selection, Kick all depend on at least
        // one other player being counted.
        boolean stateA = remoteCount >= 1;
        if (stateA) {
            items.addElement(RoomScreen.getStartButton(this.owner));
        }
        if (stateA && RoomScreen.getSelectedId(this.owner) == TerrainMidlet.myInfo.id) {
            items.addElement(kickVote);
        }
        if (stateA) {
            items.addElement(new Command(Strings.playerLabel(), new ShowRankAction(this)));
        }
        items.addElement(RoomScreen.getReadyButton(this.owner));
        items.addElement(RoomScreen.getVoteButton(this.owner));
        items.addElement(RoomScreen.getShopButton(this.owner));
        GameCanvas.optionMenu.show(items, 0);
    }
    final RoomScreen owner;
}
