package game3;

/**
 * Closes the achievements and returns to the screen they were opened over (the main menu or the room).
 */
final class AchievementBackAction implements CommandAction {
    AchievementBackAction() {
    }

    @Override
    public final void run() {
        AchievementScreen.instance.screen.onShow();
    }
}
