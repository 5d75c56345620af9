/*
 * Command action whose run step calls GameCanvas.clean() on the shared game canvas.
 */
package game3;

final class CleanCanvasAction implements CommandAction
{
    @Override
    public final void run()
    {
        GameCanvas.clean();
    }
}
