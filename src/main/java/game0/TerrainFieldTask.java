/*
 * Hands each run straight to TerrainMidlet.runAction, keeping no state.
 */
package game0;

final class TerrainFieldTask implements Action {
    @Override
    public final void run() {
        TerrainMidlet.runAction();
    }
}
