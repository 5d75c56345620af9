package game4;

final class ShowMenuAction implements Action
{

    ShowMenuAction(ItemListScreen3 _screen)
    {
        screen = _screen;
    }

    @Override
	public final void run()
    {
        ItemListScreen3.exitWithWait();
        ItemListScreen3.autoScroll = false;
    }

    private ItemListScreen3 screen;
}
