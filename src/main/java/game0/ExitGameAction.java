/*
 * Quits through TerrainMidlet.exitGame when run, with no checks beforehand.
 */
package game0;

final class ExitGameAction implements Action {
    @Override
    public final void run() {
        TerrainMidlet.exitGame();
    }
}
