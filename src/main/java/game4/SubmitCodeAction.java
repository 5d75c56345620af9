/*
 * When run, stores the input field's text in values[1], sends cardType, values[0] and values[1]
 * through sendThreeStrings77, then calls GameCanvas.clean.
 */
package game4;

/** Sends the card serial and code the player typed. */
final class SubmitCodeAction implements Action {
    final String[] values;
    final String cardType;

    SubmitCodeAction(String[] values, String cardType) {
        this.values = values;
        this.cardType = cardType;
    }

    @Override
    public final void run() {
        this.values[1] = GameCanvas.fromInput.itemList.getText();
        MessageSender.getInstance().sendThreeStrings77(this.cardType, this.values[0], this.values[1]);
        GameCanvas.clean();
    }
}
