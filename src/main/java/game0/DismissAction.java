package game0;

/**
 * Closes the input dialog without saving.
 */
final class DismissAction implements Action {

    @Override
    public void run() {
        GameCanvas.clean();
    }
}
