package game2;

/**
 * Delegates entirely to GameCanvas.clean() and keeps no state of its own.
 */
final class ClearOnlyCommand implements Command {
   @Override
   public void execute() {
      GameCanvas.clean();
   }
}
