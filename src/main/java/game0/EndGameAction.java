/*
 * Sets the shared GameScreen.endState flag to 1 and changes nothing else.
 */
package game0;

final class EndGameAction implements Action {
   @Override
   public final void run() {
      GameScreen.endState = 1;
   }
}
