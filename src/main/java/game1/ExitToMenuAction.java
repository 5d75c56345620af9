package game1;

/**
 * Leaves the room list for the main menu.
 */
final class ExitToMenuAction implements Action {
    ExitToMenuAction() {
    }

    @Override
    public void run() {
        GameCanvas.showMainMenu();
    }
}
