package game3;

/**
 * Closes the achievements and returns to the main menu.
 */
final class AchievementBackAction implements Command2 {
    AchievementBackAction() {
    }

    @Override
    public final void run() {
        GameMenuScreen.instance.onShow();
    }
}
