package game2;

/**
 * Closes the input dialog.
 */
final class CancelAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
