package game1;

/**
 * Reads the code boxes one after the other (gift code, or card serial then pin) and sends them:
 * a gift code alone, or a top-up card with the code of its link.
 */
final class ValidateCodeAction implements Action {
    private final String[] values;
    private final String code;
    private final String[] labels;
    private int step;

    ValidateCodeAction(String[] values, String code, String[] labels) {
        this.values = values;
        this.code = code;
        this.labels = labels;
    }

    @Override
    public void run() {
        String text = GameCanvas.fromInput.textField.getText();
        if (text.equals("")) {
            GameCanvas.sendDialog(Strings.emptyInputMessage());
            return;
        }
        this.values[this.step] = text;
        this.step++;
        if (this.step < this.labels.length && this.step < this.values.length) {
            GameCanvas.fromInput.show(this.labels[this.step], this, new CloseDialogAction(), 0);
            GameCanvas.inputSystem = GameCanvas.fromInput;
            return;
        }
        this.step = 0;
        GameCanvas.clean();
        if (this.code.equals("")) {
            ServerMessenger.getInstance().sendRegistration(this.values[0], "", "");
        } else {
            ServerMessenger.getInstance().sendRegistration(this.code, this.values[0], this.values.length > 1 ? this.values[1] : "");
        }
        GameCanvas.sendDialog(Strings.requestSentMessage());
    }
}
