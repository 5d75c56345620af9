/*
 * Stores the typed code in codes[0], then either submits a gift code at once or asks the next
 * question using options[1].
 */
package game3;

final class SaveCodeCommand implements Action {
    private final String card;
    private final String[] codes;
    private final String[] options;

    SaveCodeCommand(String[] codes, String card, String[] options) {
        this.codes = codes;
        this.card = card;
        this.options = options;
    }

    @Override
    public final void run() {
        // Empty input shows a message carrying a ShowInputCommand and stores nothing.
        if (GameCanvas.fromInput.inputField.getText().equals("")) {
            GameCanvas.showMessage(Strings.emptyInputText(), new ShowInputCommand());
            return;
        }
        this.codes[0] = GameCanvas.fromInput.inputField.getText();
        // Only the exact card string " giftcode", leading space included, submits here, with an
        // empty third text.
        if (this.card.equals(" giftcode")) {
            new StringBuffer("[in] String card= ").append(this.card);
            ServerMessages.getInstance().sendThreeTextsO(this.card, this.codes[0], "");
            GameCanvas.sendDialog(Strings.waitText());
            return;
        }
        // Other cards chain to SubmitCodeCommand, which shares the same codes array, so codes[0]
        // carries over.
        GameCanvas.fromInput.show(this.options[1], new SubmitCodeCommand(this.codes, this.card), new CancelInputAction(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
