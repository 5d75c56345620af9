/*
 * Checks the shared text input. Empty text shows an alert whose action restores the input.
 * Otherwise the text goes into values[1] and the input is reused to ask keys[2], with a confirm
 * action and a close command.
 */
package game;

final class NameInputAction implements Action {
   final SubmitNameCommand owner;
   private final String[] values;
   private final String[] keys;

   NameInputAction(SubmitNameCommand owner, String[] values, String[] keys) {
      this.owner = owner;
      this.values = values;
      this.keys = keys;
   }

   @Override
   public final void execute() {
      if (GameCanvas.fromInput.buttonBounds.getText().equals("")) {
         GameCanvas.showAlert(Strings.emptyInputMessage(), new SetInputSystemAction());
      } else {
         // values is the same array handed to ConfirmNameAction, so the confirm step sees this
         // name.
         this.values[1] = GameCanvas.fromInput.buttonBounds.getText();
         GameCanvas.fromInput.setMessage(this.keys[2], new ConfirmNameAction(this.values), new CloseScreenCommand(this), 2);
      }
   }
}
