package game2;

/**
 * Closes the empty-password message.
 */
final class PasswordDialogAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
