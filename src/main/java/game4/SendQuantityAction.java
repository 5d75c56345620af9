/*
 * Sends the typed number as a payment and closes the panel; empty or non-numeric input returns
 * early and leaves the panel open.
 */
package game4;

final class SendQuantityAction implements Action {

    @Override
    public final void run() {
        if (GameCanvas.fromInput.itemList.getText() == null || GameCanvas.fromInput.itemList.getText().length() == 0) {
			return;
		}
		int quantity;
		try {
			quantity = Integer.parseInt(GameCanvas.fromInput.itemList.getText());
		} catch (NumberFormatException e) {
			return;
		}
		MessageSender.getInstance().sendPayment((byte)0, quantity);
        GameCanvas.clean();
    }
}
