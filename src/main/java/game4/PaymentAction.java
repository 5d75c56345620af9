/*
 * Reads an amount from the shared input form, sends it as a type 1 payment, then clears the
 * screen.
 */
package game4;

final class PaymentAction implements Action
{

    PaymentAction()
    {
    }

    @Override
	public void run()
    {
        if(GameCanvas.fromInput.itemList.getText() == null || GameCanvas.fromInput.itemList.getText().equals(""))
        {
            return;
        } else
        {
            int amount;
            // Empty, non-numeric or out-of-int-range text returns quietly and leaves the form
            // open.
            try {
                amount = Integer.parseInt(GameCanvas.fromInput.itemList.getText());
            } catch (NumberFormatException e) {
                return;
            }
            MessageSender.getInstance().sendPayment((byte)1, amount);
            GameCanvas.clean();
            return;
        }
    }
}
