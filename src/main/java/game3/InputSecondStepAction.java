/*
 * Second step of a three-field input sequence. It rejects empty text with a message. Otherwise it
 * stores the text in values[1] and opens the next input, whose ConfirmCodeAction receives the same
 * values array.
 */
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
        // An empty field shows the message and returns, so the current input stays open and
        // nothing is stored.
        if (GameCanvas.fromInput.inputField.getText().equals("")) {
            GameCanvas.showMessage(Strings.emptyInputText(), new CleanScreenAction());
            return;
        }
        this.values[1] = GameCanvas.fromInput.inputField.getText();
        // The values array is shared, so ConfirmCodeAction later reads the text stored just above.
        GameCanvas.fromInput.open(this.keys[2], new ConfirmCodeAction(this.values), new CancelInputAction(), 2);
    }
}
