package game4;

final class ListRefreshAction implements Action {
   private ItemListScreen5 screen;

   ListRefreshAction(ItemListScreen5 screen) {
      this.screen = screen;
   }

   /**
    * Refreshes the screen stored as previousScreen, not this one.
    */
   @Override
   public final void execute() {
       this.screen.previousScreen.refresh();
   }
}
