/*
 * Action that opens a game dialog showing the text from Strings.getDialogText.
 */
package game;

final class ShowDialogAction2 implements Action {
	@Override
	public final void execute() {
		GameCanvas.sendDialog(Strings.getDialogText());
	}
}
