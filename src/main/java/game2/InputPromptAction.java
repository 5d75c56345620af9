/*
 * Second step of a text entry: an empty field brings up an error dialog instead of going on.
 */
package game2;

final class InputPromptAction implements Command {

	InputPromptAction(NameEntryAction owner, String[] a, String[] b) {
		this.owner = owner;
		this.values = a;
		this.prompts = b;
	}

	@Override
	public final void execute() {
		if (GameCanvas.fromInput.textField.getText().equals("")) {
			GameCanvas.showDialog(Strings.emptyInputMessage(), new CloseDialogAction());
		} else {
			// values is the array passed in, not a copy. PasswordConfirmAction later receives the
			// same array, holding this entry at index 1.
			this.values[1] = GameCanvas.fromInput.textField.getText();
			// The same input box is reused for the next prompt, prompts[2].
			GameCanvas.fromInput.show(this.prompts[2],
					new PasswordConfirmAction(this.values),
					new ConfirmExitAction(this), 2);
		}
	}

	final NameEntryAction owner;

	private final String[] values;

	private final String[] prompts;

}
