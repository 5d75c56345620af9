package game1;

/**
 * Sets the shared game stage to 1.
 */
final class SetFlagAction implements Action {
	SetFlagAction() {
	}

	@Override
	public final void run() {
		GameScreen.stage = 1;
	}
}
