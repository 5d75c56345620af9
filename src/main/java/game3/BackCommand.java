package game3;

/**
 * Leaves the map choice for the main menu.
 */
final class BackCommand implements Command2 {
    BackCommand() {
    }

    @Override
    public final void run() {
        GameMenuScreen.instance.onShow();
    }
}
