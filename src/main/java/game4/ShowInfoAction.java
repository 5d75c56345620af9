/*
 * Action that shows the info text in a GameCanvas dialog.
 */
package game4;

final class ShowInfoAction implements Action {

   @Override
   public final void execute() {
      GameCanvas.sendDialog(Strings.infoText());
   }
}
