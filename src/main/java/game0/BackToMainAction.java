package game0;

/**
 * Back from the profile (THÀNH TÍCH) to the screen it was opened over: the room or the main menu.
 */
final class BackToMainAction implements Action {

    @Override
    public void run() {
        GameCanvas.clean();
        AchievementScreen.instance.previous.show();
    }
}
