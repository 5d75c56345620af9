/*
 * Sends the number typed in the shared input field as a gold purchase with type byte 1, then
 * cleans the canvas.
 */
package game;

final class SubmitNumericInputAction implements Action {
    SubmitNumericInputAction() {}

    @Override
    public void execute() {
        // A null or empty field does nothing and leaves the input open.
        if (GameCanvas.fromInput.buttonBounds.getText() == null || GameCanvas.fromInput.buttonBounds.getText().equals("")) {
            return;
        }
        // Non-numeric text makes Integer.parseInt throw, so nothing is sent and the canvas is not
        // cleaned.
        MessageSender.getInstance().sendGoldPurchaseCmd((byte)1, Integer.parseInt(GameCanvas.fromInput.buttonBounds.getText()));
        GameCanvas.clean();
    }
}
