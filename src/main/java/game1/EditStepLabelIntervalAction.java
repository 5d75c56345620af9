/*
 * Lets the player edit Player.stepLabelInterval in the shared input box, with
 * ParseShortAndApplyAltAction as its confirm action and CleanCanvasAction as its cancel.
 */
package game1;

final class EditStepLabelIntervalAction implements Action {
	public final void run() {
		GameCanvas.fromInput.show("Số frame 2(số frame để vẽ số)",
				new ParseShortAndApplyAltAction(), new CleanCanvasAction(), 1);
		// Prefilled with the current Player.stepLabelInterval value.
		GameCanvas.fromInput.textField.setText(
				String.valueOf(Player.stepLabelInterval));
		GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
