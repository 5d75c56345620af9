/*
 * Compares the second password entry with the first and, when they match, sends the first two
 * fields and shows a waiting dialog. The fields array belongs to the caller, and slot 2 is
 * overwritten with the typed text.
 */
package game2;

final class PasswordConfirmAction implements Command {
   private final String[] fields;

   PasswordConfirmAction(String[] fields) {
      this.fields = fields;
   }

   @Override
   public final void execute() {
      // Empty input shows a dialog whose action is PasswordDialogAction and skips the comparison.
      if(GameCanvas.fromInput.textField.getText().equals("")) {
         GameCanvas.showDialog(Strings.emptyInputText(), new PasswordDialogAction());
      } else {
         String[] values = this.fields;
         values[2] = GameCanvas.fromInput.textField.getText();
         if(values[2].equals(values[1])) {
            PacketSender.getInstance().sendTwoStrings(values[0], values[1]);
            GameCanvas.clean();
            GameCanvas.sendDialog(Strings.waitingText());
         } else {
            GameCanvas.sendDialog(Strings.mismatchText());
         }
      }
   }
}
