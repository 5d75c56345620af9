/*
 * An action that clears the game canvas via GameCanvas.clean when run.
 */
package game3;

final class ClearScreenAction implements Action {
   @Override
   public final void run() {
      GameCanvas.clean();
   }
}
