package game3;

final class ClearScreenAction3 implements Command2 {

	ClearScreenAction3() {
	}

	@Override
	public final void run() {
		// Runs GameCanvas.clean and nothing else.
		GameCanvas.clean();
	}
}
