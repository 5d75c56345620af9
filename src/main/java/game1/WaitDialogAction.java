/*
 * Sends an empty alternate server message, then shows a waiting dialog.
 */
package game1;

final class WaitDialogAction implements Action {

	@Override
	public final void run() {
		ServerMessenger.getInstance().sendEmptyAlt();
		GameCanvas.sendDialogWating(Strings.waitingText());
	}

}
