/*
 * Shows Strings.dialogText through GameCanvas.sendDialog when run.
 */
package game4;

final class RequestSentDialogAction implements Action {
   @Override
   public final void run() {
      GameCanvas.sendDialog(Strings.dialogText());
   }
}
