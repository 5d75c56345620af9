package game1;

/**
 * Leaves the level list for the main menu.
 */
final class FromMenuConfirmAction implements Action {
    FromMenuConfirmAction() {
    }

    @Override
    public void run() {
        GameCanvas.showMainMenu();
    }
}
