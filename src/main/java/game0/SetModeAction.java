/*
 * Sets GameScreen.endState to 2 when run.
 */
package game0;

final class SetModeAction implements Action
{
	@Override
	public final void run()
	{
		GameScreen.endState = 2;
	}
}
