/*
 * Handles the first name-input step: blank input shows a message with a reset action; otherwise
 * the text goes into values[0] and the shared input form is reused for the next prompt, labels[1].
 */
package game;

final class SubmitNameCommand implements Action {
   final MainMenuScreen dialog;
   private final String[] values;
   private final String[] labels;

   SubmitNameCommand(MainMenuScreen dialog, String[] values, String[] labels) {
      this.dialog = dialog;
      // values and labels are kept as given, so later steps see the same arrays; labels needs at
      // least two entries.
      this.values = values;
      this.labels = labels;
   }

   @Override
   public final void execute() {
      if (GameCanvas.fromInput.buttonBounds.getText().equals("")) {
         GameCanvas.showMessage(Strings.emptyInputMessage(), new InputResetAction());
      } else {
         this.values[0] = GameCanvas.fromInput.buttonBounds.getText();
         GameCanvas.fromInput.setMessage(this.labels[1], new NameInputAction(this, this.values, this.labels), new CancelNameInputAction(this), 2);
         // Makes fromInput the active input system so the reconfigured prompt receives keys.
         GameCanvas.inputSystem = GameCanvas.fromInput;
      }
   }
}
