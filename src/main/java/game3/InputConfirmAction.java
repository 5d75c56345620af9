/*
 * Handles the first step of a two-field input. If the shared input field is empty, it shows a
 * retry message. Otherwise it stores the text in values[0] and reopens the same form for labels[1]
 * with a second-step action, making that form the active input system.
 */
package game3;

final class InputConfirmAction implements CommandAction {
	
	 final GameMenuScreen inputScreen;
	private final String[] values;
	private final String[] labels;
	

	InputConfirmAction(GameMenuScreen obj, String[] values, String[] labels) {
		this.inputScreen = obj;
		this.values = values;
		this.labels = labels;
	}

	@Override
	public final void run() {
		if (GameCanvas.fromInput.inputField.getText().equals("")) {
			GameCanvas.showMessage(Strings.emptyInputMessage(), new RetryInputAction());
		} else {
			values[0] = GameCanvas.fromInput.inputField.getText();
			GameCanvas.fromInput.show(labels[1], new InputSecondStepAction(this, values, labels), new CancelInputAction(), 2);
			GameCanvas.inputSystem = GameCanvas.fromInput;
		}
	}
}
