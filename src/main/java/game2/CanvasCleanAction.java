/*
 * Command whose execution simply delegates to the static GameCanvas.clean call.
 */
package game2;

final class CanvasCleanAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
