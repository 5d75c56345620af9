package game1;

/**
 * Shows or hides the players' hp bars.
 */
final class ToggleHpBarAction implements Action {
    ToggleHpBarAction() {
    }

    @Override
    public void run() {
        Player.showHpBar = !Player.showHpBar;
        Player.saveSettings();
        GameCanvas.clean();
    }
}
