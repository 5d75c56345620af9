/*
 * Sends the amount typed into the shared input box for the owner's selected item. Blank input
 * sends the owner's defaultAmount, and any other text is parsed as a long. Both paths first show a
 * sending dialog and reset the item's pendingAmount to 0, then send the pair and clear the screen.
 */
package game4;

final class AmountInputAction implements Action {
   private ExchangeAction action;

   AmountInputAction(ExchangeAction passwordInputAction) {
      this.action = passwordInputAction;
   }

   @Override
   public void execute() {
      try {
         if (GameCanvas.fromInput.itemList.getText() != null) {
            // empty input sends the default amount
            if (GameCanvas.fromInput.itemList.getText().equals("")) {
               GameCanvas.sendDialog(Strings.sendingText());
               this.action.owner.getSelectedItem().pendingAmount = 0L;
               MessageSender.getInstance().sendLongPair((byte) 1, (byte) 0, this.action.owner.getSelectedItem().id, (byte) this.action.owner.defaultAmount);
               GameCanvas.clean();
            } else {
               GameCanvas.sendDialog(Strings.sendingText());
               this.action.owner.getSelectedItem().pendingAmount = 0L;
               // Text that is not a number throws here, after the dialog has been shown and
               // pendingAmount reset. In that case nothing is sent and clean() is skipped.
               long num = Long.parseLong(GameCanvas.fromInput.itemList.getText());
               MessageSender.getInstance().sendLongPair((byte) 1, (byte) 0, this.action.owner.getSelectedItem().id, num);
               GameCanvas.clean();
            }
         }
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }

   }
}
