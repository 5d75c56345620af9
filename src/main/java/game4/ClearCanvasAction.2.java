package game4;

final class ClearCanvasAction implements Action
{

    ClearCanvasAction()
    {
    }

    @Override
	public final void run()
    {
        GameCanvas.clean();
    }
}
