/*
 * Builds an option list of every other player in the room, one Command per player labelled with
 * its name and tied to a SelectPlayerCommand, then opens it.
 */
package game3;

import java.util.Vector;

final class ListPlayersCommand implements Action {
    private PlayerMapScreen room;

    ListPlayersCommand(PlayerMapScreen playerMapScreen) {
        this.room = playerMapScreen;
    }

    @Override
    public final void run() {
        Vector vector = new Vector();
        for (int i = 0; i < this.room.players.size(); i++) {
            PlayerInfo playerInfo = (PlayerInfo) this.room.players.elementAt(i);
            int playerId = playerInfo.id;
            // Skip the local player and empty slots
            if (playerId != TerrainMidlet.myInfo.id && playerId != -1) {
                vector.addElement(new Command(playerInfo.name, new SelectPlayerCommand(playerInfo)));
            }
        }
        // The list is opened even when no player qualifies and the vector is empty.
        GameCanvas.optionList.open(vector, 0);
    }
}
