/*
 * Command action that makes GameCanvas.fromInput the active input system.
 */
package game3;

final class FromInputSetter implements CommandAction
{
	@Override
	public final void run()
	{
		GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
