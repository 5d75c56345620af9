package game2;

/**
 * Delegates entirely to GameCanvas.clean() and keeps no state of its own.
 */
final class ClearScreenCommand implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
