package game3;

/**
 * Last tutorial step: back to the main menu.
 */
final class LoseScreen implements CommandAction {
    LoseScreen() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        GameMenuScreen.instance.onShow();
    }
}
