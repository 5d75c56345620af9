/*
 * Action that closes the item list screen it was built with, through ItemListScreen.closeScreen.
 */
package game4;

final class CloseItemScreenAction implements Action
{

    CloseItemScreenAction(ItemListScreen _screen)
    {
        screen = _screen;
    }

    @Override
	public final void run()
    {
        ItemListScreen.closeScreen(screen);
    }

    private ItemListScreen screen;
}
