/*
 * An action that calls GameCanvas.clean when it is executed.
 */
package game;

final class CleanScreenAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
