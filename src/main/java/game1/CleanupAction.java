/*
 * Ends the current game turn if it is ready, then cleans the canvas, in that order.
 */
package game1;

final class CleanupAction
    implements Action
{

    CleanupAction()
    {
    }

    @Override
    public void run()
    {
        GameScreen.endTurnIfReady();
        GameCanvas.clean();
    }
}
