/*
 * Action that reloads the game through GameScreen, then calls GameCanvas.clean.
 */
package game4;

final class ExitGameAction implements Action
{

    ExitGameAction()
    {
    }

    @Override
	public final void run()
    {
        GameScreen.reloadGame();
        GameCanvas.clean();
    }
}
