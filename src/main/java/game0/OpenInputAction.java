/*
 * Opens an input box filled with the current gun length and makes it the active input.
 */
package game0;

public final class OpenInputAction implements Action
{
	@Override
	public final void run()
	{
		GameCanvas.fromInput.openInput("Lực bắn", new InputFlags(), new ExitAction(), 1);
		GameCanvas.fromInput.inputField.setText(String.valueOf(Gunner.gunLength));
		GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
