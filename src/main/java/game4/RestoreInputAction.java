/*
 * Makes the shared input form the active input system again.
 */
package game4;

final class RestoreInputAction implements Action
{

    RestoreInputAction()
    {
    }

    @Override
	public final void run()
    {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
