/*
 * Builds the lobby popup menu afresh on each run and shows it from index 0. Which items appear
 * depends on four things: whether the local user owns the room, the ready flag of the player at
 * the local position, whether the lobby is a BankerGame, and whether any other player is present.
 * Profile, rank and leave always end the list.
 */
package game;

import java.util.Vector;

final class PlayerMenuTask implements Action {

    final LobbyScreen owner;

    PlayerMenuTask(LobbyScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        Vector v = new Vector();
        if (LobbyScreen.getOwnerId(this.owner) == TerrainMidlet.myInfo.userId) {
            v.addElement(LobbyScreen.getCloseButton(this.owner));
            v.addElement(LobbyScreen.getHelpButton(this.owner));
        }
        MenuItem goToMenu = new MenuItem(Strings.mainMenuLabel(), new MainMenuAction(this));
        MenuItem kickPlayer = new MenuItem("Kick..", new KickPlayerAction(this));
        // Info appears for the owner, or when the player in the local slot is not yet ready.
        if (!(((PlayerInfo) this.owner.players.elementAt(LobbyScreen.getPlayerPosition(this.owner))).ready) || LobbyScreen.getOwnerId(this.owner) == TerrainMidlet.myInfo.userId) {
            v.addElement(LobbyScreen.getInfoButton(this.owner));
        }
        if (LobbyScreen.getOwnerId(this.owner) == TerrainMidlet.myInfo.userId) {
            v.addElement(goToMenu);
        }
        if (this.owner instanceof BankerGame) {
            v.addElement(new MenuItem("LICH SU BAUCUA", new SubmitAction((BankerGame) this.owner)));
        }
        // Looks for any player whose userId is neither the local user's nor -1; the first match
        // ends the scan.
        int foundOthers = 0;
        int i = 0;
        while (i < this.owner.players.size()) {
            int chonk = ((PlayerInfo) this.owner.players.elementAt(i)).userId;
            if (chonk != TerrainMidlet.myInfo.userId && chonk != -1) {
                foundOthers = 1;
                break;
            }
            i += 1;
        }
        if (foundOthers != 0) {
            v.addElement(LobbyScreen.getReadyButton(this.owner));
        }
        if (foundOthers != 0 && LobbyScreen.getOwnerId(this.owner) == TerrainMidlet.myInfo.userId) {
            v.addElement(kickPlayer);
        }
        if (foundOthers != 0) {
            v.addElement(new MenuItem(Strings.playerMenuLabel(), new BuildPlayerMenuAction(this)));
        }
        v.addElement(LobbyScreen.getProfileButton(this.owner));
        v.addElement(LobbyScreen.getRankButton(this.owner));
        v.addElement(LobbyScreen.getLeaveButton(this.owner));
        GameCanvas.menuPanel.show(v, 0);
    }
}
