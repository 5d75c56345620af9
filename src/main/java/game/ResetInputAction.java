/*
 * Routes GameCanvas input back to the shared fromInput dialog.
 */
package game;

final class ResetInputAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
