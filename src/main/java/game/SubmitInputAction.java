/*
 * Closes the open dialog through GameCanvas.clean and does nothing else.
 */
package game;

final class SubmitInputAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
