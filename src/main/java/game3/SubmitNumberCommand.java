/*
 * Sends the typed number as a gold buy with the byte 1, then clears the canvas; blank input does
 * nothing.
 */
package game3;

final class SubmitNumberCommand implements Action {
    SubmitNumberCommand() {
    }

    @Override
    public void run() {
        if (GameCanvas.fromInput.inputField.getText() == null || GameCanvas.fromInput.inputField.getText().equals("")) {
            return;
        }
        // parseInt throws NumberFormatException for non-numeric text, nothing here catches it, and
        // clean() is then skipped.
        ServerMessages.getInstance().sendGoldBuy((byte) 1, Integer.parseInt(GameCanvas.fromInput.inputField.getText()));
        GameCanvas.clean();
    }
}
