package game4;

/**
 * answers[0] and answers[1] go to the sender; the typed text must match answers[1], and an empty
 * field prompts again.
 */
final class ConfirmNameAction implements Action {
   private final String[] answers;

   ConfirmNameAction(String[] answers) {
      this.answers = answers;
   }

   public final void run() {
      if(GameCanvas.fromInput.itemList.getText().equals("")) {
         GameCanvas.showDialog(Strings.getNameRequiredMessage(), new RestoreInputAction());
      } else {
         // Stores the input in answers[2], so the array must have at least three slots.
         this.answers[2] = GameCanvas.fromInput.itemList.getText();
         if(this.answers[2].equals(this.answers[1])) {
            MessageSender.getInstance().sendTwoStrings(this.answers[0], this.answers[1]);
            GameCanvas.clean();
            GameCanvas.sendDialog(Strings.getDoneMessage());
         } else {
            GameCanvas.sendDialog(Strings.getNameMismatchMessage());
         }
      }

   }
}
