package game2;

/**
 * Buys the typed number (1 to 99) of the selected item, paid in lượng (-3 [1, 1, id, count], as
 * game1's same action; BulkBuyConfirmAction pays in xu).
 */
final class BuyManyConfirmAction implements Command {
   private final BuyManyAction owner;

   BuyManyConfirmAction(BuyManyAction owner) {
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
      if (count < 1 || count > 99) {
         return;
      }
      Item item = this.owner.owner.currentItem();
      GameCanvas.clean();
      if (item != null) {
         PacketSender.getInstance().sendLongPair((byte) 1, (byte) 1, item.id, count);
         GameCanvas.sendDialogWating(Strings.waitText());
      }
   }
}
