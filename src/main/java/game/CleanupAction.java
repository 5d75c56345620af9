/*
 * Menu action that only runs GameCanvas.clean().
 */
package game;

final class CleanupAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
