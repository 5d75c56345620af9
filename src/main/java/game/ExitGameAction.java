/*
 * An action that ends the game through TerrainMidlet.exitGame.
 */
package game;

final class ExitGameAction implements Action {
    @Override
    public final void execute() {
        TerrainMidlet.exitGame();
    }
}
