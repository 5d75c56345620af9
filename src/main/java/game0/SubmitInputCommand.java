/*
 * First step of a two-field input: stores the dialog's text in inputs[0], then reopens the same
 * dialog with labels[1]. The submit and cancel actions it passes get this command, and the submit
 * action also gets the shared arrays.
 */
package game0;

final class SubmitInputCommand implements Action {
    final Director screen;
    private final String[] inputs;
    private final String[] labels;

    SubmitInputCommand(Director screen, String[] inputs, String[] labels) {
        this.screen = screen;
        this.inputs = inputs;
        this.labels = labels;
    }

    @Override
    public final void run() {
        // Empty text shows a message and leaves inputs[0] unchanged.
        if (GameCanvas.fromInput.inputField.getText().equals("")) {
            GameCanvas.showMessage(Strings.emptyInputMessage(), new InputModeSetter());
        } else {
            this.inputs[0] = GameCanvas.fromInput.inputField.getText();
            GameCanvas.fromInput.show(this.labels[1], new SubmitAction(this, this.inputs, this.labels), new CancelAction2(this), 2);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        }

    }
}
