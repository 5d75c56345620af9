package game;

/**
 * Sends the dialog message text from Strings through GameCanvas.sendDialog.
 */
final class ShowDialogAction4 implements Action {
   @Override
   public final void execute() {
      GameCanvas.sendDialog(Strings.dialogMessage());
   }
}
