/*
 * Sends the chosen episode's id, cast to a byte, and shows a request-sent dialog.
 */
package game1;

final class ShowDialogAction implements Action {
   private OpenAction action;

   ShowDialogAction(OpenAction action) {
      this.action = action;
   }

   @Override
   public final void run() {
      ServerMessenger.getInstance().sendTarget((byte) this.action.owner.episode.id);
      GameCanvas.sendDialog(Strings.requestSentText());
   }
}
