package game1;

/**
 * Shows or hides the aim path.
 */
final class AimPathToggleAction implements Action {
    AimPathToggleAction() {
    }

    @Override
    public void run() {
        Player.showAimPath = !Player.showAimPath;
        Player.saveSettings();
        GameCanvas.clean();
    }
}
