/*
 * Command that shows the notice text from Strings in a dialog.
 */
package game2;

final class ShowDialogAction5 implements Command {
   @Override
   public final void execute() {
      GameCanvas.sendDialog(Strings.noticeText());
   }
}
