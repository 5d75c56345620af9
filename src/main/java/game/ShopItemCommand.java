package game;

/** Use (mode 0) or drop (mode 1) of the item selected in the item list: asks the server. */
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
         MessageSender.getInstance().sendChoice((byte) this.mode, (int) this.screen.selectedItem.code);
      }
   }
}
