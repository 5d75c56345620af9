/*
 * Action that leaves the board list through BoardListScreen.exitWithWait and turns off its
 * autoScroll flag.
 */
package game4;

final class ShowMenuAction implements Action
{

    ShowMenuAction(BoardListScreen _screen)
    {
        screen = _screen;
    }

    @Override
	public final void run()
    {
        BoardListScreen.exitWithWait();
        BoardListScreen.autoScroll = false;
    }

    private BoardListScreen screen;
}
