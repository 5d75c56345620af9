package game1;

/**
 * Sends a gift request for the selected shop item, using the typed amount.
 */
final class GiftAction implements Action {
   private ShopScreen owner;

   GiftAction(ShopScreen owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      try {
         if (GameCanvas.fromInput.menu.getText() != null) {
            // An empty text sends the shop's default amount, cast to a byte.
            if (GameCanvas.fromInput.menu.getText().equals("")) {
               GameCanvas.sendDialog(Strings.sendingText());
               this.owner.shop.getSelected().pending = 0L;
               ServerMessenger.getInstance().sendLongPair((byte)1, (byte)0, this.owner.shop.getSelected().id, (byte)this.owner.shop.defaultAmount);
               GameCanvas.clean();
            } else {
               // Text that is not a number throws here, before the dialog shows or pending is
               // cleared, so nothing changes.
               long amount = Long.parseLong(GameCanvas.fromInput.menu.getText());
               GameCanvas.sendDialog(Strings.sendingText());
               this.owner.shop.getSelected().pending = 0L;
               ServerMessenger.getInstance().sendLongPair((byte)1, (byte)0, this.owner.shop.getSelected().id, amount);
               GameCanvas.clean();
            }
         }
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }

   }
}
