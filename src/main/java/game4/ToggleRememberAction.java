/*
 * Command callback that calls toggleRemember on the LoginMenuScreen it was built with.
 */
package game4;

final class ToggleRememberAction implements Action {
   private LoginMenuScreen target;

   ToggleRememberAction(LoginMenuScreen target) {
      this.target = target;
   }

   @Override
   public final void perform() {
      this.target.toggleRemember();
   }
}
