package game3;

/**
 * The missions screen's back command: returns to the main menu.
 */
final class EmptyAction implements CommandAction {
    EmptyAction() {
    }

    @Override
    public final void run() {
        GameMenuScreen.instance.onShow();
    }
}
