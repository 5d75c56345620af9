package game0;

final class ToggleFlagAction2 implements Action {

	@Override
	public final void run() {
		GameScreen.finished = !GameScreen.finished;
	}
}
