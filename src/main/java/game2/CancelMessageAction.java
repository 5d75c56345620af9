package game2;

/**
 * Closes the message input.
 */
final class CancelMessageAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
