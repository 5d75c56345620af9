package game1;

/**
 * Shows the battle's maximum power setting.
 */
final class OpenNameInputCommand implements Action {
    OpenNameInputCommand() {
    }

    @Override
    public void run() {
        GameCanvas.sendDialog("LỰC MAX: " + Player.maxCharge);
    }
}
