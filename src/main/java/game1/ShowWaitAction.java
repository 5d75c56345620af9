package game1;

/**
 * Back action for ItemListScreen2; it shows the shared wait dialog and never uses its stored
 * screen.
 */
final class ShowWaitAction implements Action {
      private ItemListScreen2 screen;

      ShowWaitAction(ItemListScreen2 screen) {
         this.screen = screen;
      }

      public final void run() {
         ItemListScreen2.showWaitDialog();
      }
   }
