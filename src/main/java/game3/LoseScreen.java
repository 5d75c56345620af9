package game3;

/**
 * Last tutorial step: back to the main menu.
 */
final class LoseScreen implements Command2 {
    LoseScreen() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        GameMenuScreen.instance.onShow();
    }
}
