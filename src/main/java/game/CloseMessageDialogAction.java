/*
 * Action that clears the game canvas through GameCanvas.clean when executed.
 */
package game;

final class CloseMessageDialogAction implements Action {

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
