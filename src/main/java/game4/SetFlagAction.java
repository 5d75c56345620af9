/*
 * Sets GameScreen.menuState to 1 when run, and changes nothing else.
 */
package game4;

final class SetFlagAction implements Action
{
	@Override
	public final void execute()
	{
		GameScreen.menuState = 1;
	}
}
