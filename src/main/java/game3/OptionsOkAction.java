package game3;

/**
 * Keeps the options and returns to the main menu.
 */
final class OptionsOkAction implements CommandAction {
    OptionsOkAction() {
    }

    @Override
    public final void run() {
        GameMenuScreen.instance.onShow();
    }
}
