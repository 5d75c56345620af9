/*
 * Shows a dialog with the local player's name on one line, then the level label and level.
 */
package game3;

/**
 * Shows the player's own details.
 */
final class PlayerOptionAction implements CommandAction {
    PlayerOptionAction() {
    }

    @Override
    public final void run() {
        GameCanvas.sendDialog(TerrainMidlet.myInfo.name + "\n" + Strings.levelLabel() + ": " + TerrainMidlet.myInfo.level);
    }
}
