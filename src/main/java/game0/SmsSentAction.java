/*
 * An action whose one step shows the info text in a dialog.
 */
package game0;

final class SmsSentAction implements Action {
   @Override
   public final void run() {
      GameCanvas.sendDialog(Strings.getInfoText());
   }
}
