/*
 * Leaves practice mode with a one-byte command, or else asks a yes/no question whose text and
 * follow-up action depend on whether the current player's state is 5.
 */
package game;

final class ConfirmAction implements Action {
   public final void execute() {
	   if (GameState.practiceMode) {
            MessageSender.getInstance().sendByteCmd83((byte)1);
            GameState.practiceMode = false;
	   } else if (PlayerRoster.players[GameState.playerIndex].state == 5) {
            GameCanvas.sendYesNo(Strings.confirmOutText(), new OpenInventoryAction());
	   } else {
            GameCanvas.sendYesNo(Strings.confirmText(), new ResetNetworkAction());
	   }
	
   }
}
