package game2;

/**
 * Closes the card-code input.
 */
final class CloseInputCommand implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
