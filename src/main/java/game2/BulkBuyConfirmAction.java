package game2;

/**
 * Buys the typed number of the selected item in bulk.
 */
final class BulkBuyConfirmAction implements Command {
   private final BulkBuyAction owner;

   BulkBuyConfirmAction(BulkBuyAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      int count;
      try {
         count = Integer.parseInt(GameCanvas.fromInput.textField.getText().trim());
      } catch (NumberFormatException e) {
         return; // an empty amount sends nothing and keeps the form open, as ParseQuantityAction
      }
      Item item = this.owner.owner.currentItem();
      GameCanvas.clean();
      if (item != null && count > 0) {
         PacketSender.getInstance().sendLongPair((byte) 1, (byte) 0, item.id, count);
         GameCanvas.sendDialogWating(Strings.waitText());
      }
   }
}
