package game0;

/**
 * Shows the player's name and level.
 */
final class ScoreAction implements Action {
    public void run() {
        GameCanvas.sendDialog(TerrainMidlet.myInfo.name + "\n" + Strings.levelLabel() + ": " + TerrainMidlet.myInfo.level);
    }
}
