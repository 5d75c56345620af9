package game;

final class HandlerCallback implements Action {
   private ItemListScreen2 screen;

   HandlerCallback(ItemListScreen2 var1) {
      this.screen = var1;
   }

   @Override
   public final void execute() {
      // Closing is left to ItemListScreen2's static helper.
      ItemListScreen2.closeScreen(this.screen);
   }
}
