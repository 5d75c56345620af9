/*
 * Clears the current screen, then calls onEnter on the event menu screen.
 */
package game4;

final class ListBackAction implements Action {
   @Override
   public final void run() {
      GameCanvas.cScreen = null;
      EventMenuScreen.instance.onEnter();
   }
}
