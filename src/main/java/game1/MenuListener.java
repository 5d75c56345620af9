package game1;

import java.util.Vector;

/**
 * Builds the room menu. Several items appear only when the selected id equals the local player's
 * id.
 */
final class MenuListener implements Action {

    final GameScreen2 screen;

    MenuListener(final GameScreen2 gamescreen1) {
        screen = gamescreen1;
    }

    public final void run() {
        final Vector vector = new Vector();
        if (GameScreen2.getSelectedId(screen) == TerrainMidlet.myInfo.id) {
            vector.addElement(GameScreen2.getTradeCommand(screen));
            vector.addElement(GameScreen2.getExitCommand(screen));
        }
        // Both commands are built every time but only added under the checks below.
        final Command cmd1 = new Command(Strings.configLabel(),
                new ConfigMenuAction(this));
        final Command cmd2 = new Command("Kick..", new KickAction(this));
        // Kick is offered unless the local player's slot is locked. The local player selecting
        // themself overrides the lock.
        boolean flag = !screen.players.elementAt(GameScreen2.getMyIndex(screen)).locked
                || GameScreen2.getSelectedId(screen) == TerrainMidlet.myInfo.id;
        if (flag) {
            vector.addElement(GameScreen2.getKickCommand(screen));
        }
        if (GameScreen2.getSelectedId(screen) == TerrainMidlet.myInfo.id) {
            vector.addElement(cmd1);
        }

        if (screen instanceof BauCuaScreen) {
            vector.addElement(new Command("LICH SU BAUCUA",
                    new SaveAction((BauCuaScreen) screen)));
        }

        boolean flag2 = false;
        // True as soon as one slot holds an id other than the local player's and other than -1.
        for (int i = 0; i < screen.players.size(); i++) {
            int id = screen.players.elementAt(i).id;
            if (id != TerrainMidlet.myInfo.id && id != -1) {
                flag2 = true;
                break;
            }
        }
        if (flag2) {
            vector.addElement(GameScreen2.getInviteCommand(screen));
        }

        if (flag2 && GameScreen2.getSelectedId(screen) == TerrainMidlet.myInfo.id) {
            vector.addElement(cmd2);
        }
        if (flag2) {
            vector.addElement(new Command(Strings.playerListLabel(),
                    new PlayerListAction(this)));
        }
        // Ready, lock and main are always appended, so the menu is never empty.
        vector.addElement(GameScreen2.getReadyCommand(screen));
        vector.addElement(GameScreen2.getLockCommand(screen));
        vector.addElement(GameScreen2.getMainCommand(screen));
        GameCanvas.selectList.open(vector, 0);
    }
}
