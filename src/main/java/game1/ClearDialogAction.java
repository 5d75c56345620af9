package game1;

/**
 * Closes the rename box.
 */
final class ClearDialogAction implements Action {
    ClearDialogAction() {
    }

    @Override
    public void run() {
        GameCanvas.clean();
    }
}
