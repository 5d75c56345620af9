package game3;

/**
 * Sets the shot power to its maximum.
 */
final class RenameAction implements Command2 {
    RenameAction() {
    }

    @Override
    public final void run() {
        Tank.trailLimit = -1;
        Tank.saveSettings();
        GameCanvas.clean();
    }
}
