/*
 * Builds a popup menu of lobby players in list order, where each entry opens that player's
 * profile.
 */
package game;

import java.util.Vector;

final class PlayerListMenuAction implements Action {
    private LobbyScreen lobby;

    PlayerListMenuAction(final LobbyScreen lobby) {
        this.lobby = lobby;
    }

    @Override
    public final void execute() {
        final Vector<MenuItem> vector = new Vector<>();
        for (int i = 0; i < this.lobby.players.size(); ++i) {
            final PlayerInfo playerInfo = (PlayerInfo) this.lobby.players.elementAt(i);
            // Skips the local player and placeholder entries with id -1. If none remain, an empty
            // menu is still shown.
            if (playerInfo.playerId != TerrainMidlet.myInfo.playerId && playerInfo.playerId != -1) {
                vector.addElement(new MenuItem(playerInfo.name, new PlayerProfileAction(playerInfo)));
            }
        }
        GameCanvas.menuPanel.showItems(vector, 0);
    }
}
