/*
 * Runs the canvas's static clean routine when the action fires.
 */
package game;

final class ClearScreenAction implements Action {
   public final void execute() {
      GameCanvas.clean();
   }
}
