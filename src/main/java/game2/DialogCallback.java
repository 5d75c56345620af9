/*
 * Sends the dialog text from Strings through GameCanvas.sendDialog when this action runs.
 */
package game2;

final class DialogCallback implements Action {
   @Override
   public final void run() {
      GameCanvas.sendDialog(Strings.dialogText());
   }
}
