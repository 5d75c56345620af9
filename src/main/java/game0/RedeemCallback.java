package game0;

/**
 * Second field of a card code: sends the code kind with both typed fields.
 */
final class RedeemCallback implements Action {
    private final String[] labels;
    private final String code;

    public void run() {
        String text = GameCanvas.fromInput.inputField.getText();
        if (text.equals("")) {
            GameCanvas.showOverlay(Strings.getEnterCodeText(), new ShowInputAction());
            return;
        }
        this.labels[1] = text;
        PacketSender.getInstance().sendThreeStringsAlt(this.code, this.labels[0], this.labels[1]);
        GameCanvas.sendDialog(Strings.getWaitText());
    }
    public RedeemCallback(String[] labels, String code) {
        this.labels = labels;
        this.code = code;
    }
}
