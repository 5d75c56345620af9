package game1;

/**
 * Closes the second frame-count box unchanged.
 */
final class CleanCanvasAction implements Action {
    CleanCanvasAction() {
    }

    @Override
    public void run() {
        GameCanvas.clean();
    }
}
