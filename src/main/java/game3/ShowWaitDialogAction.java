/*
 * Soft-key action that runs ListMenu.showWaitDialog, sending a heartbeat and showing the waiting
 * dialog.
 */
package game3;

final class ShowWaitDialogAction implements Action {
   private ListMenu owner;

   ShowWaitDialogAction( ListMenu owner ) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      ListMenu.showWaitDialog();
   }
}
