/*
 * Makes the shared input form the canvas's active input system without showing it.
 */
package game2;

final class SetInputCommand implements Command {
   @Override
   public final void execute() {
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
