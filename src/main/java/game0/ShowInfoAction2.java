/*
 * Shows the info text from Strings in a dialog when run.
 */
package game0;

final class ShowInfoAction2 implements Action {
   @Override
   public final void run() {
      GameCanvas.sendDialog(Strings.infoText());
   }
}
