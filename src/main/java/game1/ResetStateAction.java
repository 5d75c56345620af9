/*
 * Moves the login form to state 2, keeps the typed user name and switches its soft keys to options
 * and menu.
 */
package game1;

final class ResetStateAction implements Action {
   private LoginAction action;

   ResetStateAction(LoginAction action) {
      this.action = action;
   }

   @Override
   public final void run() {
      ServerSelectScreen form;
      (form = this.action.loginForm).state = 2;
      form.savedUser = form.userField.text;
      form.leftCommand = form.optionsCommand;
      form.rightCommand = form.menuCommand;
   }
}
