package game3;

final class FromInputSetter implements Command2
{
	@Override
	public final void run()
	{
		// Switches the canvas input system to fromInput.
		GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
