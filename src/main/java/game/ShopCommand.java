package game;

final class ShopCommand implements Action {
   private ItemListScreen3 shop;
   /** The equipment on sale (PHẦN THƯỞNG) and its currency: 0 xu, 1 lượng. */
   private EquipShopScreen screen;
   private int mode;

   ShopCommand(ItemListScreen3 shop) {
      this.shop = shop;
   }

   ShopCommand(EquipShopScreen screen, int mode) {
      this.screen = screen;
      this.mode = mode;
   }

   @Override
   public final void execute() {
      if (this.screen != null) {
         // Buys the item selected: 104 [0, its template, the currency], as the sisters buy it.
         if (this.screen.selectedItem != null) {
            MessageSender.getInstance().sendItemCommand((byte) 0, null, (short) this.screen.selectedItem.code, (byte) this.mode);
            GameCanvas.sendDialog(Strings.waitMessage());
         }
         return;
      }
      // Returns to the screen that opened this shop.
      this.shop.parent.show();
   }
}
