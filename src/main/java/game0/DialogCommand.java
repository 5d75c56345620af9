/*
 * Runs as an Action that shows the Strings dialog message through GameCanvas.
 */
package game0;

final class DialogCommand implements Action {
	@Override
	public final void run() {
		GameCanvas.sendDialog(Strings.dialogMessage());
	}
}
