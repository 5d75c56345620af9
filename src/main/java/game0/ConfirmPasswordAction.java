/*
 * Confirms a password typed twice, reading the repeat from the shared input field. Empty text
 * shows an empty-input dialog. Otherwise the repeat is stored; a match sends both strings to the
 * server and shows a wait dialog, and a mismatch only shows an error.
 */
package game0;

final class ConfirmPasswordAction implements Action {
   /**
    * Kept by reference, not copied. Slots 0 and 1 are what gets sent, and slot 2 is overwritten
    * with the repeat, so the caller's array sees that write.
    */
   private final String[] passwords;

   ConfirmPasswordAction(String[] passwords) {
      this.passwords = passwords;
   }

   @Override
   public final void run() {
      if(GameCanvas.fromInput.inputField.getText().equals("")) {
         GameCanvas.sendDialogAction(Strings.emptyInputText(), new EmptyInputAction());
      } else {
         this.passwords[2] = GameCanvas.fromInput.inputField.getText();
         if(this.passwords[2].equals(this.passwords[1])) {
            PacketSender.getInstance().sendTwoStrings(this.passwords[0], this.passwords[1]);
            GameCanvas.clean();
            GameCanvas.sendDialog(Strings.waitText());
         } else {
            GameCanvas.sendDialog(Strings.passwordMismatchText());
         }
      }

   }
}
