/*
 * Command callback that sets confirmed on the screen of the held ConfirmDialogHandler.
 */
package game3;

final class SetConfirmedAction implements Action {
   private ConfirmDialogHandler handler;

   SetConfirmedAction(ConfirmDialogHandler handler) {
      this.handler = handler;
   }

   @Override
   public final void run() {
      this.handler.screen.confirmed = true;
   }
}
