/*
 * Shows the notice text in a dialog when run.
 */
package game1;

final class ShowNoticeAction implements Action {
	ShowNoticeAction() {
	}

	@Override
	public final void run() {
		GameCanvas.sendDialog(Strings.noticeText());
	}
}
