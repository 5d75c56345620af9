package game;

final class CleanCanvasAction3 implements Action {

	@Override
	public final void execute() {
		// Only clears the canvas state; it holds no screen.
		GameCanvas.clean();
	}
}
