package game3;

/**
 * Sets the shot power to its maximum.
 */
final class FullTrailAction implements CommandAction {
    FullTrailAction() {
    }

    @Override
    public final void run() {
        Tank.trailLimit = -1;
        Tank.saveSettings();
        GameCanvas.clean();
    }
}
