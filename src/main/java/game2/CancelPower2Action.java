package game2;

/**
 * Closes the second-force input.
 */
final class CancelPower2Action implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
