/*
 * Shows the Strings info text in a dialog when run.
 */
package game1;

final class ShowInfoDialogCommand implements Action {
   ShowInfoDialogCommand() {
   }

   @Override
   public final void run() {
      GameCanvas.sendDialog(Strings.infoText());
   }
}
