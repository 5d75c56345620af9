package game2;

/**
 * Shows the information dialog text.
 */
final class ShowDialogAction2 implements Command {
   @Override
   public final void execute() {
      GameCanvas.sendDialog(Strings.infoDialogText());
   }
}
