package game4;

final class ClearCanvasAction2 implements Action
{

    ClearCanvasAction2()
    {
    }

    @Override
	public final void run()
    {
        GameCanvas.clean();
    }
}
