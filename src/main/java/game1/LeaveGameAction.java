/*
 * Sends true with -1 to the server, then shows the request-sent dialog.
 */
package game1;

final class LeaveGameAction implements Action {
	LeaveGameAction() {
	}

	@Override
	public final void run() {
		ServerMessenger.getInstance().sendBoolInt(true, -1);
		GameCanvas.sendDialog(Strings.requestSentText());
	}
}
