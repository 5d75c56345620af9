package game3;

/**
 * Tutorial step after the aiming hint: the move hint follows.
 */
final class PauseScreen implements CommandAction {
    PauseScreen() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        GameCanvas.showMessage(Strings.tutorialMoveHint(), new CleanScreenAction());
    }
}
