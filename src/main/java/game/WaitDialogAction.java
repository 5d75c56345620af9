/*
 * Runs SelectionListScreen.showWaiting, which sends a request and shows the waiting dialog.
 */
package game;

final class WaitDialogAction implements Action {
   private SelectionListScreen screen;
   WaitDialogAction(SelectionListScreen screen){
      this.screen = screen;
   }
   @Override
   public final void execute() {
      SelectionListScreen.showWaiting();
   }
}
