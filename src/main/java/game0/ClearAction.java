/*
 * An action that resets the canvas by calling GameCanvas.clean when run.
 */
package game0;

final class ClearAction implements Action {
   @Override
   public final void run() {
      GameCanvas.clean();
   }
}
