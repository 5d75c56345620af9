/*
 * Moves the tutorial to stage 1 without clearing the canvas.
 */
package game1;

final class TutorialStepOneAction implements Action {
	TutorialStepOneAction() {
	}

	@Override
	public final void run() {
		GameScreen.stage = 1;
	}
}
