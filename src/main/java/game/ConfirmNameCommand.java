/*
 * Sends the lobby chat text and echoes it locally, then starts the screen's pause timer so the
 * next send waits for it to reach zero.
 */
package game;

final class ConfirmNameCommand implements Action {
   private LobbyScreen screen;

   ConfirmNameCommand(LobbyScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      if (LobbyScreen.getPauseTimer(this.screen) == 0) {
         String text = LobbyScreen.dialog.getText();
         if (!text.trim().equals("")) {
            // The dialog is emptied before sending, so the same text cannot be submitted twice.
            LobbyScreen.dialog.setText("");
            MessageSender.getInstance().sendStringCmd9(text);
            this.screen.showMessage(TerrainMidlet.myInfo.userId, text);
            LobbyScreen.startPauseTimer(this.screen);
         }
      }
   }
}
