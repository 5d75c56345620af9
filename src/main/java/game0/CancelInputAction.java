package game0;

/**
 * Closes the input dialog without doing anything.
 */
final class CancelInputAction implements Action {

    @Override
    public void run() {
        GameCanvas.clean();
    }
}
