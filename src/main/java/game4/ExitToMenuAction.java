/*
 * Enters the event menu's scroll mode when the current screen has scrollOnClose set, then clears
 * the input system.
 */
package game4;

final class ExitToMenuAction implements Action {
   @Override
   public final void run() {
      if (GameCanvas.cScreen.scrollOnClose) {
         EventMenuScreen.instance.enterScrollMode();
      }

      GameCanvas.inputSystem = null;
   }
}
