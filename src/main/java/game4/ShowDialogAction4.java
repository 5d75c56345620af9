package game4;

final class ShowDialogAction4 implements Action {
   @Override
   public final void run() {
      // Shows the fixed dialog text; no state changes here.
      GameCanvas.sendDialog(Strings.dialogText());
   }
}
