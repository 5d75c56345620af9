/*
 * Switches the login screen to state 2, loads the user item's value as the current value, and sets
 * the login and menu commands as center and left.
 */
package game4;

final class ResetViewAction implements Action {
   private SubmitNameAction owner;

   ResetViewAction(SubmitNameAction owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      LoginMenuScreen screen = this.owner.owner;
      screen.screenState = 2;
      screen.currentValue = screen.userItem.value;
      screen.centerCommand = screen.loginCommand;
      screen.leftCommand = screen.menuCommand;
   }
}
