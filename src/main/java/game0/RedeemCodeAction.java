/*
 * Reads a code from the input dialog; empty text brings the prompt back through an overlay.
 * Otherwise the text is stored in labels[0]. A code of " giftcode" is sent at once with a wait
 * dialog; any other opens a second input titled options[1].
 */
package game0;

final class RedeemCodeAction implements Action {
    /**
     * Stored as given, so writing labels[0] is visible to the caller and to the RedeemCallback
     * sharing it.
     */
    private final String[] labels;
    private final String code;
    private final String[] options;

    RedeemCodeAction(String[] labels, String code, String[] options) {
        this.labels = labels;
        this.code = code;
        this.options = options;
    }

    @Override
    public final void run() {
        if (GameCanvas.fromInput.inputField.getText().equals("")) {
            GameCanvas.showOverlay(Strings.getEnterCodeText(), new ShowInputAction());
        } else {
            this.labels[0] = GameCanvas.fromInput.inputField.getText();
            // The compared string starts with a space, so only that exact value takes the
            // direct-send branch.
            if (this.code.equals(" giftcode")) {
                (new StringBuffer("[in] String card= ")).append(this.code);
                PacketSender.getInstance().sendThreeStringsAlt(this.code, this.labels[0], "");
                GameCanvas.sendDialog(Strings.getWaitText());
            } else {
                GameCanvas.fromInput.show(this.options[1], new RedeemCallback(this.labels, this.code), new DismissAction(), 1);
                GameCanvas.inputSystem = GameCanvas.fromInput;
            }

        }
    }
}
