/*
 * Action that runs GameCanvas.clean when triggered, so it can back a command.
 */
package game4;

final class ResetCanvasAction implements Action {
   @Override
   public final void run() {
      GameCanvas.clean();
   }
}
