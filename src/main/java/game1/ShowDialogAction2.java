package game1;

final class ShowDialogAction2 implements Action {
	ShowDialogAction2() {
	}

	@Override
	public final void run() {
		GameCanvas.sendDialog(Strings.noticeText());
	}
}
