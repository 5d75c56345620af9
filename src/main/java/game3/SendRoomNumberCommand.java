/*
 * Sends the number typed in the shared input dialog through sendGoldBuy with type 0, then cleans
 * the canvas; empty text does nothing.
 */
package game3;

final class SendRoomNumberCommand implements CommandAction {
    @Override
    public final void run() {
        if (GameCanvas.fromInput.inputField.getText() != null && !GameCanvas.fromInput.inputField.getText().equals("")) {
            ServerMessages.getInstance().sendGoldBuy((byte)0, Integer.parseInt(GameCanvas.fromInput.inputField.getText()));
            GameCanvas.clean();
        }

    }
}
