package game1;

/**
 * Back action for RoomSelectScreen; it shows the shared wait dialog and never uses its stored
 * screen.
 */
final class ShowWaitAction implements Action {
      private RoomSelectScreen screen;

      ShowWaitAction(RoomSelectScreen screen) {
         this.screen = screen;
      }

      public final void run() {
         RoomSelectScreen.showWaitDialog();
      }
   }
