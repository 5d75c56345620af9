package game2;

/**
 * Closes the rename input.
 */
final class CancelRenameAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
