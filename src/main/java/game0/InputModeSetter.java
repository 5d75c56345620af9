/*
 * Action that copies GameCanvas.fromInput into GameCanvas.inputSystem.
 */
package game0;

final class InputModeSetter implements Action {
	@Override
	public final void run() {
		GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
