package game1;

/**
 * Cancels the input box.
 */
final class CancelDialogAction implements Action {
    CancelDialogAction() {
    }

    @Override
    public void run() {
        GameCanvas.clean();
    }
}
