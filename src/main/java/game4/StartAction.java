/*
 * Only sets the started flag on the login menu screen it was given.
 */
package game4;

final class StartAction implements Action {
   private final LoginMenuScreen screen;

   StartAction(LoginMenuScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      this.screen.started = true;
   }
}
