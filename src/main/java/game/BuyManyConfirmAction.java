package game;

/**
 * Takes the quantity typed for "Mua nhiều" and sends the purchase of the shop's selected item,
 * -3 [1, payment, id, quantity]: paid in xu from BuyManyAction, in gold from BuyManyTask (the
 * command offered when the item has only a gold price). Input that is not a number buys nothing.
 */
final class BuyManyConfirmAction implements Action {
   private final Object owner;

   BuyManyConfirmAction(Object owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      boolean xu = this.owner instanceof BuyManyAction;
      InventoryScreen shop = xu ? ((BuyManyAction) this.owner).screen : ((BuyManyTask) this.owner).owner;
      GameCanvas.clean();
      try {
         long quantity = Long.parseLong(GameCanvas.fromInput.buttonBounds.getText());
         MessageSender.getInstance().sendByteLongsCmdNeg3((byte) 1, (byte) (xu ? 0 : 1), shop.getSelectedItem().code, quantity);
         GameCanvas.sendDialogWating(Strings.waitMessage());
      } catch (NumberFormatException e) {
      }
   }
}
