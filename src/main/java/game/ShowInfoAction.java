/*
 * Shows the info text in a dialog when run.
 */
package game;

final class ShowInfoAction implements Action {
	public final void execute() {
		GameCanvas.sendDialog(Strings.infoText());
	}
}
