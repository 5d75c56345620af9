/*
 * Action that runs GameCanvas.clean when invoked.
 */
package game0;

final class CanvasCleanup implements Action
{
	@Override
	public final void run()
	{
		GameCanvas.clean();
	}
}
