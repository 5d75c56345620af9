/*
 * Sends a purchase request with type byte 0 and the quantity typed in the shared input dialog,
 * then calls GameCanvas.clean(); with empty text it does nothing.
 */
package game2;

final class ParseQuantityAction
implements Command {
    ParseQuantityAction() {
    }

    @Override
    public final void run() {
        if (GameCanvas.fromInput.textBox.getText() != null && !GameCanvas.fromInput.textBox.getText().equals("")) {
            PacketSender.getInstance().sendPurchaseRequest((byte)0, Integer.parseInt(GameCanvas.fromInput.textBox.getText()));
            GameCanvas.clean();
        }
    }
}
