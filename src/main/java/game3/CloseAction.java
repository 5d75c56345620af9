package game3;

/**
 * Closes the open input, or the screen for the main menu when none is open.
 */
final class CloseAction implements CommandAction {
    CloseAction() {
    }

    @Override
    public final void run() {
        if (GameCanvas.inputSystem != null) {
            GameCanvas.clean();
        } else {
            GameMenuScreen.instance.onShow();
        }
    }
}
