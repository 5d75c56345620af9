/*
 * Runs GameState.reopenAction, then GameCanvas.clean, in that order.
 */
package game3;

final class ReopenGameAction implements Action {
   @Override
   public final void run() {
      GameState.reopenAction();
      GameCanvas.clean();
   }
}
