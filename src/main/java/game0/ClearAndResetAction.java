/*
 * Action that reloads the game screen first and then cleans the canvas.
 */
package game0;

final class ClearAndResetAction implements Action {
   @Override
   public final void run() {
      GameScreen.reloadGame();
      GameCanvas.clean();
   }
}
