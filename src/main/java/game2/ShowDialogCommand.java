/*
 * Shows the notice text in a dialog through GameCanvas.sendDialog.
 */
package game2;

final class ShowDialogCommand implements Command {
   @Override
   public final void execute() {
      GameCanvas.sendDialog(Strings.noticeText());
   }
}
