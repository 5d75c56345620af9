/*
 * Opens the game screen's menu only when UnitManager.isCurrentSlot returns true; otherwise it does
 * nothing.
 */
package game4;

final class ShowMenuIfReadyAction implements Action
{

    ShowMenuIfReadyAction(GameScreen _screen)
    {
        screen = _screen;
    }

    @Override
	public final void run()
    {
        if(UnitManager.isCurrentSlot())
            GameScreen.openMenu(screen);
    }

    private GameScreen screen;
}
