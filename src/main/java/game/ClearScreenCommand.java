/*
 * Wipes the game canvas through GameCanvas.clean when executed.
 */
package game;

final class ClearScreenCommand implements Action {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
