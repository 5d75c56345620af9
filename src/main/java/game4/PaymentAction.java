package game4;

final class PaymentAction implements Action
{

    PaymentAction()
    {
    }

    @Override
	public void run()
    {
        if(GameCanvas.fromInput.textField.getText() == null || GameCanvas.fromInput.textField.getText().equals(""))
        {
            return;
        } else
        {
            MessageSender.getInstance().sendPayment((byte)1, Integer.parseInt(GameCanvas.fromInput.textField.getText()));
            GameCanvas.clean();
            return;
        }
    }
}
