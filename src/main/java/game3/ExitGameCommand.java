/*
 * Leaves the game through TerrainMidlet.exitGame when run.
 */
package game3;

final class ExitGameCommand implements CommandAction {
    @Override
    public final void run() {
        TerrainMidlet.exitGame();
    }
}
