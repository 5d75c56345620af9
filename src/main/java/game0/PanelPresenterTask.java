package game0;

final class PanelPresenterTask implements Action {
   private ItemListScreen2 screen;

   PanelPresenterTask(ItemListScreen2 screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      ItemListScreen2.openPanel(this.screen);
   }
}
