/*
 * A stateless command that calls GameCanvas.clean whenever it runs.
 */
package game2;

final class CancelQuantityPromptAction implements Command {
   @Override
   public final void run() {
      GameCanvas.clean();
   }
}
