/*
 * Shows the info text in the standard dialog when run.
 */
package game4;

final class ShowMessageAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.sendDialog(Strings.infoText());
   }
}
