/*
 * Runs GameCanvas.clean() when this action is triggered.
 */
package game2;

final class CleanCallback implements Action {
   @Override
   public final void run() {
      GameCanvas.clean();
   }
}
