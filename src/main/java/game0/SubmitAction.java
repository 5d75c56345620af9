/*
 * Action for a step of a multi-field input form. An empty field shows a message with an action
 * that restores input. Otherwise the text is stored in inputs[1], and the form is shown again in
 * mode 2 with labels[2] as prompt, a ConfirmPasswordAction over the same inputs array and an
 * ExitCommand.
 */
package game0;

final class SubmitAction implements Action {
    final SubmitInputCommand owner;
    private final String[] inputs;
    private final String[] labels;

    SubmitAction(SubmitInputCommand submitInputCommand, String[] strings, String[] strings2) {
        this.owner = submitInputCommand;
        this.inputs = strings;
        this.labels = strings2;
    }

    @Override
    public final void run() {
        if (GameCanvas.fromInput.inputField.getText().equals("")) {
            GameCanvas.showMessage(Strings.emptyInputMessage(), new RestoreInputAction());
        } else {
            this.inputs[1] = GameCanvas.fromInput.inputField.getText();
            GameCanvas.fromInput.show(this.labels[2], new ConfirmPasswordAction(this.inputs), new ExitCommand(this), 2);
        }
    }
}
