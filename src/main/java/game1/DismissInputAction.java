package game1;

/**
 * Closes the frame-count box unchanged.
 */
final class DismissInputAction implements Action {
    DismissInputAction() {
    }

    @Override
    public void run() {
        GameCanvas.clean();
    }
}
