/*
 * Menu action that calls TerrainMidlet.exitGame() straight away, with no confirmation step.
 */
package game2;

final class ExitToTitleAction
implements Command {
    ExitToTitleAction() {
    }

    @Override
    public final void run() {
        TerrainMidlet.exitGame();
    }
}
