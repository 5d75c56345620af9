package game3;

final class InputSecondStepAction implements Action {
    final InputConfirmAction input;
    private final String[] values;
    private final String[] keys;
    
    InputSecondStepAction(final InputConfirmAction input, final String[] values, final String[] keys) {
        this.input = input;
        this.values = values;
        this.keys = keys;
    }
    
    @Override
    public final void run() {
        // Empty text shows a message and leaves this step open. Otherwise the text becomes
        // values[1] and the keys[2] prompt opens.
        if (GameCanvas.fromInput.textField.getText().equals("")) {
            GameCanvas.showMessage(Strings.emptyInputText(), new CloseDialogAction());
            return;
        }
        this.values[1] = GameCanvas.fromInput.textField.getText();
        GameCanvas.fromInput.open(this.keys[2], new SubmitValuesCommand(this.values), new CancelInputCommand(this), 2);
    }
}
