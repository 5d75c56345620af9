package game1;

/**
 * Answers no: the dialog closes.
 */
final class CloseScreenAction implements Action {
    CloseScreenAction() {
    }

    @Override
    public void run() {
        GameCanvas.clean();
    }
}
