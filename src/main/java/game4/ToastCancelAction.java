/*
 * Enters event menu scroll mode if the current screen has scrollOnClose set, then clears the input
 * system.
 */
package game4;

final class ToastCancelAction implements Action {
   @Override
   public final void run() {
      if (GameCanvas.cScreen.scrollOnClose) {
         EventMenuScreen.instance.enterScrollMode();
      }

      GameCanvas.inputSystem = null;
   }
}
