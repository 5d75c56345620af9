/*
 * Sends a purchase of kind 0 for the number typed into the shared input field, then clears the
 * canvas. Null or empty text returns without doing either.
 */
package game0;

final class ParseInputNumberAction implements Action {
    @Override
    public final void run() {
        if (GameCanvas.fromInput.inputField.getText() == null || GameCanvas.fromInput.inputField.getText().equals("")) {
            return;
        }
        PacketSender.getInstance().sendPurchase((byte)0, Integer.parseInt(GameCanvas.fromInput.inputField.getText()));
        GameCanvas.clean();
    }
}
