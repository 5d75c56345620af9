/*
 * Calls GameCanvas.clean, then moves login focus to the password field (focusIndex 1) and makes
 * that field's command the right softkey.
 */
package game4;

final class ResumeAction implements Action {
   private SubmitNameAction submit;

   ResumeAction(SubmitNameAction submit) {
      this.submit = submit;
   }

   @Override
   public final void perform() {
      GameCanvas.clean();
      LoginMenuScreen screen = this.submit.owner;
      screen.focusIndex = 1;
      screen.userItem.focused = false;
      screen.passItem.focused = true;
      screen.rightCommand = screen.passItem.command;
   }
}
