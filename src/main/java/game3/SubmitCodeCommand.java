package game3;

/**
 * Second step of a card entry: takes the serial the player typed and sends the card kind with
 * the code and the serial.
 */
final class SubmitCodeCommand implements CommandAction {
    private final String[] codes;
    private final String card;

    SubmitCodeCommand(String[] codes, String card) {
        this.codes = codes;
        this.card = card;
    }

    @Override
    public final void run() {
        if (GameCanvas.fromInput.inputField.getText().equals("")) {
            GameCanvas.showMessage(Strings.emptyInputText(), new RetryInputAction());
            return;
        }
        this.codes[1] = GameCanvas.fromInput.inputField.getText();
        ServerMessages.getInstance().sendThreeTextsO(this.card, this.codes[0], this.codes[1]);
        GameCanvas.clean();
        GameCanvas.sendDialog(Strings.waitText());
    }
}
