/*
 * Checks the name typed into the input form. Under 4 characters it shows a too-short dialog;
 * otherwise it shows a waiting dialog and sends the text with sendString36.
 */
package game4;

final class ValidateNameAction implements Action {

   @Override
   public final void execute() {
      // "abc" (3 characters) is rejected; "abcd" passes.
      if(GameCanvas.fromInput.itemList.getText().length() < 4) {
         GameCanvas.sendDialog(Strings.tooShortText());
      } else {
         GameCanvas.sendDialogWating(Strings.waitingText());
         MessageSender.getInstance().sendString36(GameCanvas.fromInput.itemList.getText());
      }
   }
}
