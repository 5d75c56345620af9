package game4;

/**
 * values[0] and values[1] go to the sender; the typed text must match values[1], and an empty
 * field prompts again.
 */
final class ConfirmNameAction implements Action {
   private final String[] values;

   ConfirmNameAction(String[] values) {
      this.values = values;
   }

   public final void run() {
      if(GameCanvas.fromInput.itemList.getText().equals("")) {
         GameCanvas.showDialog(Strings.getNameRequiredMessage(), new RestoreInputAction());
      } else {
         // Stores the input in values[2], so the array must have at least three slots.
         this.values[2] = GameCanvas.fromInput.itemList.getText();
         if(this.values[2].equals(this.values[1])) {
            MessageSender.getInstance().sendTwoStrings(this.values[0], this.values[1]);
            GameCanvas.clean();
            GameCanvas.sendDialog(Strings.getDoneMessage());
         } else {
            GameCanvas.sendDialog(Strings.getNameMismatchMessage());
         }
      }

   }
}
