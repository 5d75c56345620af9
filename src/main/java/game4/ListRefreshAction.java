/*
 * Asks the mail list screen's previousScreen to refresh, so that field must be set when this runs.
 */
package game4;

final class ListRefreshAction implements Action {
   private MailListScreen screen;

   ListRefreshAction(MailListScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
       this.screen.previousScreen.refresh();
   }
}
