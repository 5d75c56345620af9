package game;

final class ValidateInputAction implements Action {
   public final void execute() {
      // At least 4 characters are required before anything is sent to the server.
      if (GameCanvas.fromInput.textField.getText().length() < 4) {
         GameCanvas.sendDialog(Texts.inputTooShortText());
      } else {
         GameCanvas.sendDialogWating(Texts.waitingText());
         MessageSender.getInstance().sendStringCmd36(GameCanvas.fromInput.textField.getText());
      }

   }
}
