package game1;

/**
 * Closes the achievements screen.
 */
final class CloseStatsAction implements Action {
    CloseStatsAction() {
    }

    @Override
    public void run() {
        GameCanvas.showMainMenu();
    }
}
