/*
 * Cleans the canvas, then moves the owning login screen's focus from the user field to the
 * password field and makes that field's command the center command.
 */
package game0;

final class SceneResetTask implements Action {
   private ValidateNameAction action;

   SceneResetTask(ValidateNameAction action) {
      this.action = action;
   }

   @Override
   public final void run() {
      GameCanvas.clean();
      LoginScreen screen = this.action.owner;
      screen.focusIndex = 1;
      screen.userField.focused = false;
      MessageBox field = screen.passField;
      field.focused = true;
      screen.centerCommand = field.command;
   }
}
