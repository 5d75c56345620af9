package game;

final class ShopCommand implements Action {
   private ItemListScreen3 shop;

   ShopCommand(ItemListScreen3 shop) {
      this.shop = shop;
   }

   @Override
   public final void execute() {
      // Returns to the screen that opened this shop.
      this.shop.parent.show();
   }
}
