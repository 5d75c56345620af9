/*
 * Sends a buy request for the target's selected item, using the typed amount or the target's
 * default, then clears the screens.
 */
package game;

// 确认下注金额action
final class SubmitAmountAction implements Action
{
	// 所属的购买动作
	private BuyAction buyAction;

	// 构造参数
	SubmitAmountAction(BuyAction buy)
	{
		this.buyAction = buy;
	}

	@Override
	public void execute()
	{

		try
		{
			// Null text sends nothing.
			if (GameCanvas.fromInput.buttonBounds.getText() != null)
			{
				if ("".equals(GameCanvas.fromInput.buttonBounds.getText()))
				{
					GameCanvas.sendDialog(Strings.processing());
					this.buyAction.target.getSelectedItem().pendingAmount = 0L;
					// Empty input sends the target's defaultAmount narrowed to a byte.
					MessageSender.getInstance().sendByteLongsCmdNeg3(((byte) 1), ((byte) 0), this.buyAction.target.getSelectedItem().code, ((byte) this.buyAction.target.defaultAmount));
					GameCanvas.clean();
				}
				else
				{
					GameCanvas.sendDialog(Strings.processing());
					this.buyAction.target.getSelectedItem().pendingAmount = 0L;
					// Parsing runs after the processing dialog and the zeroed pendingAmount, so
					// non-numeric text leaves both in place and skips the send and clean.
					long buynumber = Long.parseLong(GameCanvas.fromInput.buttonBounds.getText());
					MessageSender.getInstance().sendByteLongsCmdNeg3(((byte) 1), ((byte) 0), this.buyAction.target.getSelectedItem().code, buynumber);

					GameCanvas.clean();
				}
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}

	}
}
