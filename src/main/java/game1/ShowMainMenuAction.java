package game1;

/**
 * Leaves the wheel for the main menu.
 */
final class ShowMainMenuAction implements Action {
    ShowMainMenuAction() {
    }

    @Override
    public void run() {
        GameCanvas.showMainMenu();
    }
}
