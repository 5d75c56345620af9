package game3;

/**
 * Tutorial step after the fall hint.
 */
final class WinScreen implements CommandAction {
    WinScreen() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
