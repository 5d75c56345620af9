/*
 * Action that opens the panel of the held player list screen through PlayerListScreen.openPanel.
 */
package game0;

final class PanelPresenterTask implements Action {
   private PlayerListScreen screen;

   PanelPresenterTask(PlayerListScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      PlayerListScreen.openPanel(this.screen);
   }
}
