package game3;

/**
 * Keeps the options and returns to the main menu.
 */
final class OptionsOkAction implements Command2 {
    OptionsOkAction() {
    }

    @Override
    public final void run() {
        GameMenuScreen.instance.onShow();
    }
}
