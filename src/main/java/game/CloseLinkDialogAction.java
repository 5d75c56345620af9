package game;

final class CloseLinkDialogAction implements Action {

	@Override
	public final void execute() {
		// Only clears the canvas state; it holds no screen.
		GameCanvas.clean();
	}
}
