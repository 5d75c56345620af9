/*
 * An action that dismisses the canvas's open dialog by calling GameCanvas.clean.
 */
package game1;

final class CloseDialogAction implements Action {

	@Override
	public final void run() {
		GameCanvas.clean();
	}
}
