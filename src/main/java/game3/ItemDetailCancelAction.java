package game3;

/**
 * Command that runs GameCanvas.clean when invoked.
 */
final class ItemDetailCancelAction
        implements Command2
{

    @Override
    public final void run()
    {
        GameCanvas.clean();
    }
}
