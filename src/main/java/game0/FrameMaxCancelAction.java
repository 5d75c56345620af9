package game0;

/**
 * Closes the frame limit dialog without changing it.
 */
final class FrameMaxCancelAction implements Action {

    @Override
    public void run() {
        GameCanvas.clean();
    }
}
