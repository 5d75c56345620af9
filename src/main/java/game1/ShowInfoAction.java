package game1;

/**
 * Shows the info text in a dialog.
 */
final class ShowInfoAction implements Action {
   ShowInfoAction() {
   }

   @Override
   public final void run() {
      GameCanvas.sendDialog(Strings.infoText());
   }
}
