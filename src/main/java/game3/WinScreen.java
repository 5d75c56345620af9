package game3;

/**
 * Tutorial step after the fall hint.
 */
final class WinScreen implements Command2 {
    WinScreen() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
