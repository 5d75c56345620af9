package game3;

/**
 * Closes the achievements and returns to the screen they were opened over (the main menu or the room).
 */
final class AchievementBackAction implements Command2 {
    AchievementBackAction() {
    }

    @Override
    public final void run() {
        AchievementScreen.instance.screen.onShow();
    }
}
