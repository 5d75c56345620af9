/*
 * Stores the typed number in Gunner.cmdArmed; empty or non-numeric text gives 30. Then sets result
 * to 1.
 */
package game0;

final class ParseCountAction implements Action
{
	@Override
	public final void run()
	{
		int value;
		try
		{
			value = Integer.parseInt(GameCanvas.fromInput.inputField.getText());
		}
		catch (Exception e)
		{
			value = 30;
		}

		Gunner.cmdArmed = value;
		InputFlags.result = 1;
		GameCanvas.clean();
	}
}
