/*
 * Stateless action whose execution only clears the canvas through GameCanvas.clean.
 */
package game;

final class DismissAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
