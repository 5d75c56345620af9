/*
 * Sets GameCanvas.inputSystem back to the value held in GameCanvas.fromInput.
 */
package game4;

final class InputModeAction implements Action {
	@Override
	public final void perform() {
		GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
