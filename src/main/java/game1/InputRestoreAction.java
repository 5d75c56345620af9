/*
 * An Action that restores GameCanvas.fromInput as the active input system.
 */
package game1;

final class InputRestoreAction implements Action {
   @Override
   public final void run() {
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
