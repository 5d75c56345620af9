package game1;

/**
 * Closes the top-up list.
 */
final class ReopenAction implements Action {
    ReopenAction() {
    }

    @Override
    public void run() {
        GameCanvas.showMainMenu();
    }
}
