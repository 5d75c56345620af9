/*
 * Action that passes the dialog text from Strings to GameCanvas.sendDialog when run.
 */
package game4;

final class DialogCallbackAction implements game4.Action {

	@Override
	public final void run() {
		GameCanvas.sendDialog(Strings.dialogText());
	}
}
