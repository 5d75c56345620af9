/*
 * A stateless command that only calls GameCanvas.clean when run.
 */
package game2;

final class CleanCanvasAction implements Command {
   @Override
   public final void run() {
      GameCanvas.clean();
   }
}
