package game2;

/**
 * Command that only calls GameCanvas.clean, for use as a cancel or dismiss action.
 */
final class ClearScreenAction5
implements Command {
    ClearScreenAction5() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
