/*
 * Runs GameCanvas.clean to dismiss whatever the canvas is showing.
 */
package game2;

/**
 * Closes the dialog.
 */
final class CloseDialogAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
