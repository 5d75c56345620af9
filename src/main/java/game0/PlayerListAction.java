/*
 * Fills an option menu opened at index 0 with the room's players. The local player and entries
 * with id -1 are skipped. Each entry is named for its player and runs SelectServerAction with that
 * player.
 */
package game0;

import java.util.Vector;

final class PlayerListAction implements Action {
    private RoomScreen owner;

    PlayerListAction(RoomScreen s) {
        this.owner = s;
    }

    @Override
    public final void run() {
        Vector items = new Vector();

        for(int i = 0; i < this.owner.players.size(); ++i) {
            PlayerInfo pi = (PlayerInfo)this.owner.players.elementAt(i);
            if (pi.id != TerrainMidlet.myInfo.id && pi.id != -1) {
                items.addElement(new MenuCommand(pi.name, new SelectServerAction(pi)));
            }
        }

        GameCanvas.optionMenu.show(items, 0);
    }
}
