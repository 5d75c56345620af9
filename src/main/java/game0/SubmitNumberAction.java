/*
 * Sends the input text, parsed as an int, as a purchase with leading byte 1, then runs clean.
 * Empty or null text does nothing.
 */
package game0;

final class SubmitNumberAction implements Action {
    @Override
    public void run() {
        if (GameCanvas.fromInput.inputField.getText() != null && !GameCanvas.fromInput.inputField.getText().equals("")) {
            PacketSender.getInstance().sendPurchase((byte) 1, Integer.parseInt(GameCanvas.fromInput.inputField.getText()));
            GameCanvas.clean();
        }
    }
}
