/*
 * Sends the screen's selected id with sendByte116, then shows the request-sent dialog.
 */
package game4;

final class RetryAction implements Action {
   private GameHolder owner;

   RetryAction(GameHolder owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      MessageSender.getInstance().sendByte116(this.owner.screen.selectedId);
      GameCanvas.sendDialog(Strings.requestSentText());
   }
}
