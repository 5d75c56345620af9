/*
 * Action that toggles the remember setting on its login form.
 */
package game;

final class RefreshCallback implements Action {
   private LoginForm form;

   RefreshCallback(LoginForm form) {
      this.form = form;
   }

   @Override
   public final void execute() {
      this.form.toggleRemember();
   }
}
