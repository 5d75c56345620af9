/*
 * Rejects a typed name shorter than 4 characters with a dialog; otherwise shows a waiting dialog
 * and sends the text to the server.
 */
package game0;

final class CheckNameAction implements Action
{
	@Override
	public final void run()
	{
		String name;
		if ((name = GameCanvas.fromInput.inputField.getText()).length() < 4)
		{
			GameCanvas.sendDialog(Strings.nameTooShortText());
		}
		else
		{
			GameCanvas.sendDialogWating(Strings.checkingNameText());
			PacketSender.getInstance().sendStringAlt(GameCanvas.fromInput.inputField.getText());
		}
	}
}
