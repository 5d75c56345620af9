/*
 * Menu action that hands off to TerrainMidlet.confirmExit() when chosen.
 */
package game2;

final class ExitAction
implements Command {
    ExitAction() {
    }

    @Override
    public final void run() {
        TerrainMidlet.confirmExit();
    }
}
