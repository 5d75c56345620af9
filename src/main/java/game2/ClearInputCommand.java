package game2;

/**
 * Delegates entirely to GameCanvas.clean() and keeps no state of its own.
 */
final class ClearInputCommand implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
