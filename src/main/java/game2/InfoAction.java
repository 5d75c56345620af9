package game2;

/**
 * Shows the room information the server sent.
 */
final class InfoAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.sendDialog(Strings.infoDialogText());
   }
}
