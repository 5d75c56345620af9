package game4;

final class InputConfirmAction implements Action {
   final ConfirmInputAction owner;
   private final String[] answers;
   private final String[] prompts;

   InputConfirmAction(ConfirmInputAction owner, String[] answers, String[] prompts) {
      this.owner = owner;
      this.answers = answers;
      this.prompts = prompts;
   }

   @Override
   public final void run() {
      // Empty text only raises an alert; otherwise the text goes into answers[1] and the next prompt
      // uses prompts[2].
      if (GameCanvas.fromInput.itemList.getText().equals("")) {
         GameCanvas.showDialog(Strings.emptyInputText(), new RefocusInputAction());
      } else {
         this.answers[1] = GameCanvas.fromInput.itemList.getText();
         GameCanvas.fromInput.showMessage(this.prompts[2], new ConfirmNameAction(this.answers), new InputBackAction(this), 2);
      }

   }
}
