/*
 * Fills the shared item list with one menu entry per other player in the room. Each entry shows
 * the player's name and targets that player; the local player and seats whose id is -1 are left
 * out.
 */
package game2;

import java.util.Vector;

final class PlayerListAction implements Command {
    private RoomMenuAction view;

    PlayerListAction(RoomMenuAction view) {
        this.view = view;
    }

    @Override
    public final void run() {
        MapScreen playerListAction3 = view.owner;
        Vector items = new Vector();
        for (int i = 0; i < playerListAction3.players.size(); i++) {
            PlayerInfo playerInfo = (PlayerInfo) playerListAction3.players.elementAt(i);
            if (playerInfo.playerId != TerrainMidlet.myInfo.playerId && playerInfo.playerId != -1) {
                items.addElement(new MenuCommand(playerInfo.name, new PlayerTarget(playerInfo)));
            }
        }
        // Selection starts at index 0; if no other players are present, the list is set empty.
        GameCanvas.itemList.setItems(items, 0);
    }
}
