package game1;

/**
 * Leaves the quest list for the main menu.
 */
final class QuestListLeftAction implements Action {
    QuestListLeftAction() {
    }

    @Override
    public void run() {
        GameCanvas.showMainMenu();
    }
}
