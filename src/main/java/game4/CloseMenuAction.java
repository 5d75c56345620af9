/*
 * Clears the event menu screen's handled flag and calls setPendingSelect(false) on it.
 */
package game4;

final class CloseMenuAction implements Action {
   private EventMenuScreen screen;

   CloseMenuAction(EventMenuScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      this.screen.handled = false;
      this.screen.setPendingSelect(false);
   }
}
