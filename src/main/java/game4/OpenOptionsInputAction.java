/*
 * Opens the shared input dialog with OK and Cancel actions and makes it the active input system.
 */
package game4;

final class OpenOptionsInputAction implements Action
{
	@Override
	public final void execute()
	{
		GameCanvas.fromInput.setMessage(Strings.inputPrompt(), new ConfirmAction(), new ClearScreenAction(), 1);
		GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
