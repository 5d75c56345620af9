package game1;

/**
 * Shows or hides the battle effects.
 */
final class GameAction9 implements Action {
    GameAction9() {
    }

    @Override
    public void run() {
        Player.showAimPath = !Player.showAimPath;
        Player.saveSettings();
        GameCanvas.clean();
    }
}
