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
            MessageSender.getInstance().sendPayment((byte)1, Integer.parseInt(GameCanvas.fromInput.itemList.getText()));
            GameCanvas.clean();
            return;
        }
    }
}
