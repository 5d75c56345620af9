/*
 * Calls TerrainMidlet.returnToGame when run and does nothing else.
 */
package game0;

final class ShowAboutAction implements Action {
    @Override
    public final void run() {
        TerrainMidlet.returnToGame();
    }
}
