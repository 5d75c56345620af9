/*
 * Clears the canvas, then sets the connect form's focus index to 1, disables the user field,
 * enables the password field and puts that field's command on the right.
 */
package game;

final class ResetGameCallback implements Action {
   private ConnectState connectState;

   ResetGameCallback(ConnectState connectState) {
      this.connectState = connectState;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      this.connectState.form.focusIndex = 1;
      this.connectState.form.userField.enabled = false;
      this.connectState.form.passField.enabled = true;
      this.connectState.form.rightCommand = this.connectState.form.passField.command;
   }
}
