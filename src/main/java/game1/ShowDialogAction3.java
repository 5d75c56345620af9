/*
 * An action that shows a dialog with the notice text.
 */
package game1;

final class ShowDialogAction3 implements Action {

	@Override
	public final void run() {
		GameCanvas.sendDialog(Strings.noticeText());
	}
}
