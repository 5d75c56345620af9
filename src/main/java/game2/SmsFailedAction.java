/*
 * Sends a dialog whose text comes from Strings.dialogMessage.
 */
package game2;

final class SmsFailedAction implements Command {

	@Override
	public final void execute() {
		GameCanvas.sendDialog(Strings.dialogMessage());
	}
}
