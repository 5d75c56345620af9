package game3;

/**
 * Command that only clears the canvas via GameCanvas.clean.
 */
final class CleanCanvasAction implements Command2
{
    @Override
    public final void run()
    {
        GameCanvas.clean();
    }
}
