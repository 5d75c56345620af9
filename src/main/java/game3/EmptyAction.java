package game3;

/**
 * The missions screen's back command: returns to the main menu.
 */
final class EmptyAction implements Command2 {
    EmptyAction() {
    }

    @Override
    public final void run() {
        GameMenuScreen.instance.onShow();
    }
}
