package game3;

/**
 * Closes the list for the main menu.
 */
final class ListMenuCenterAction implements CommandAction {
    ListMenuCenterAction() {
    }

    @Override
    public final void run() {
        GameMenuScreen.instance.onShow();
    }
}
