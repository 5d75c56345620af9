/*
 * Reads the text from the shared input field and stores it in fields[0], which is shared with the
 * follow-up RedeemAction. It then either sends a gift code at once or asks for a second value.
 */
package game;

final class RedeemCodeAction implements Action {
    private final String[] fields;
    private final String code;
    private final String[] prompts;

    RedeemCodeAction(final String[] fields, final String code, final String[] prompts) {
        this.fields = fields;
        this.code = code;
        this.prompts = prompts;
    }

    @Override
    public final void execute() {
        // Empty input shows a message with a reset action and leaves fields unchanged.
        if (GameCanvas.fromInput.buttonBounds.getText().equals("")) {
            GameCanvas.showMessage(Strings.emptyInput(), new ResetInputAction());
        } else {
            this.fields[0] = GameCanvas.fromInput.buttonBounds.getText();
            // The literal has a leading space, so only the code " giftcode" takes this path. It is
            // sent with the typed text and an empty third string.
            if (this.code.equals(" giftcode")) {
                new StringBuffer("[in] String card= ").append(this.code);
                MessageSender.getInstance().sendThreeStringsCmd77(this.code, this.fields[0], "");
                GameCanvas.sendDialog(Strings.pleaseWait());
            } else {
                // Any other code reuses the input box with the second prompt. RedeemAction gets
                // the same fields array, so it sees the value just stored.
                GameCanvas.fromInput.setMessage(this.prompts[1], new RedeemAction(this.fields, this.code), new ClearScreenAction(), 1);
                GameCanvas.inputSystem = GameCanvas.fromInput;
            }
        }
    }
}
