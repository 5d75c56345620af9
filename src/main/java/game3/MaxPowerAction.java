package game3;

/**
 * Sets the shot power to its maximum.
 */
final class MaxPowerAction implements CommandAction {
    MaxPowerAction() {
    }

    @Override
    public final void run() {
        Tank.trailLimit = -1;
        Tank.saveSettings();
        GameCanvas.clean();
    }
}
