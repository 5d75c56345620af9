/*
 * Reloads the game screen and then cleans the canvas, in that order.
 */
package game4;

final class ClearCacheAction implements Action {

    @Override
    public final void execute() {
       
        GameScreen.reloadGame();
        GameCanvas.clean();

    }
}
