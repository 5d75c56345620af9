package game;

/**
 * Buys the item selected in the equipment on sale (PHẦN THƯỞNG, ItemListScreen5) in xu (mode 0) or
 * lượng (mode 1): 104 [0, its template, the currency], as the sisters buy it; 104's answer adds it
 * to the equipment owned.
 */
final class ShopItemCommand implements Action {
   private final ItemListScreen5 screen;
   private final int mode;

   ShopItemCommand(ItemListScreen5 screen, int mode) {
      this.screen = screen;
      this.mode = mode;
   }

   @Override
   public final void execute() {
      if (this.screen.selectedItem != null) {
         MessageSender.getInstance().sendItemCommand((byte) 0, null, (short) this.screen.selectedItem.code, (byte) this.mode);
         GameCanvas.sendDialog(Strings.waitMessage());
      }
   }
}
