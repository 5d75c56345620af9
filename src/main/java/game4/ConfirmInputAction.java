package game4;

final class ConfirmInputAction implements Action {

    final EventMenuScreen owner;
    private final String[] answers;
    private final String[] prompts;

    ConfirmInputAction(final EventMenuScreen owner, final String[] answers, final String[] prompts) {
        this.owner = owner;
        this.answers = answers;
        this.prompts = prompts;
    }

    @Override
    public final void run() {
        // Empty input raises an alert and leaves both arrays unchanged.
        if (GameCanvas.fromInput.itemList.getText().equals("")) {
            GameCanvas.showDialog(Strings.emptyInputMessage(), new InputModeAction());
        } else {
            // The arrays are shared by reference with the next actions, so they see this name.
            // prompts[1] is the next prompt.
            this.answers[0] = GameCanvas.fromInput.itemList.getText();
            GameCanvas.fromInput.showMessage(this.prompts[1], new InputConfirmAction(this, this.answers, this.prompts), new ClearAfterSaveAction(this), 2);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        }
    }
}
