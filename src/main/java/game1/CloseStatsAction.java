package game1;

/**
 * Closes the achievements screen back to the screen it was asked from (the friend list), or the main menu.
 */
final class CloseStatsAction implements Action {
    CloseStatsAction() {
    }

    @Override
    public void run() {
        BaseScreen back = CharacterStatsScreen.instance.parent;
        if (back == null || back == GameMenu.instance) {
            GameCanvas.showMainMenu();
        } else {
            back.show();
        }
    }
}
