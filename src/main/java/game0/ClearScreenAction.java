/*
 * Runs GameCanvas.clean as a menu action.
 */
package game0;

final class ClearScreenAction implements Action
{
	@Override
	public final void run()
	{
		GameCanvas.clean();
	}
}
