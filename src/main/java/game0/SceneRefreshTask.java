/*
 * Action that calls toggleRemember on the held login screen when run.
 */
package game0;

final class SceneRefreshTask implements Action {
   private LoginScreen screen;

   SceneRefreshTask(LoginScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      this.screen.toggleRemember();
   }
}
