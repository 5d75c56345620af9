/*
 * Command that shows the info dialog text built by Strings.
 */
package game2;

final class InfoUpdatedAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.sendDialog(Strings.infoDialogText());
   }
}
