/*
 * Builds the room's context menu each time it runs and opens it in the shared selection list.
 * Which commands appear depends on whether the selected id is the local player's, whether the
 * local player's entry is locked, whether the screen is a BauCuaScreen, and whether anyone else is
 * listed. Ready, lock and main always end the list.
 */
package game1;

import java.util.Vector;

final class MenuListener implements Action {

    final BoardRoomScreen screen;

    MenuListener(final BoardRoomScreen gamescreen1) {
        screen = gamescreen1;
    }

    public final void run() {
        final Vector vector = new Vector();
        if (BoardRoomScreen.getSelectedId(screen) == TerrainMidlet.myInfo.id) {
            vector.addElement(BoardRoomScreen.getTradeCommand(screen));
            vector.addElement(BoardRoomScreen.getExitCommand(screen));
        }
        // Both extra commands are built on every run but added only under the conditions below.
        final Command cmd1 = new Command(Strings.configLabel(),
                new ConfigMenuAction(this));
        final Command cmd2 = new Command("Kick..", new KickAction(this));
        // Kick is offered when the local player's own entry is not locked, or when the selected id
        // is the local player's.
        boolean flag = !screen.players.elementAt(BoardRoomScreen.getMyIndex(screen)).locked
                || BoardRoomScreen.getSelectedId(screen) == TerrainMidlet.myInfo.id;
        if (flag) {
            vector.addElement(BoardRoomScreen.getKickCommand(screen));
        }
        if (BoardRoomScreen.getSelectedId(screen) == TerrainMidlet.myInfo.id) {
            vector.addElement(cmd1);
        }

        if (screen instanceof BauCuaScreen) {
            vector.addElement(new Command("LICH SU BAUCUA",
                    new SaveAction((BauCuaScreen) screen)));
        }

        boolean flag2 = false;
        // Looks for any entry whose id is neither the local id nor -1; the first match ends the
        // loop.
        for (int i = 0; i < screen.players.size(); i++) {
            int id = screen.players.elementAt(i).id;
            if (id != TerrainMidlet.myInfo.id && id != -1) {
                flag2 = true;
                break;
            }
        }
        if (flag2) {
            vector.addElement(BoardRoomScreen.getInviteCommand(screen));
        }

        if (flag2 && BoardRoomScreen.getSelectedId(screen) == TerrainMidlet.myInfo.id) {
            vector.addElement(cmd2);
        }
        if (flag2) {
            vector.addElement(new Command(Strings.playerListLabel(),
                    new PlayerListAction(this)));
        }
        vector.addElement(BoardRoomScreen.getReadyCommand(screen));
        vector.addElement(BoardRoomScreen.getLockCommand(screen));
        vector.addElement(BoardRoomScreen.getMainCommand(screen));
        GameCanvas.selectList.open(vector, 0);
    }
}
