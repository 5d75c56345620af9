/*
 * Input shorter than four characters gets a dialog; four or more shows a waiting dialog and is
 * sent as command 36.
 */
package game;

final class ValidateInputAction implements Action {
   public final void execute() {
      if (GameCanvas.fromInput.buttonBounds.getText().length() < 4) {
         GameCanvas.sendDialog(Strings.inputTooShortText());
      } else {
         GameCanvas.sendDialogWating(Strings.waitingText());
         MessageSender.getInstance().sendStringCmd36(GameCanvas.fromInput.buttonBounds.getText());
      }

   }
}
