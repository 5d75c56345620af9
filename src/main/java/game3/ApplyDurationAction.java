package game3;

/**
 * Takes the second shot power typed in the help menu (charge ticks) and keeps it in the settings.
 */
final class ApplyDurationAction implements CommandAction {
    ApplyDurationAction() {
    }

    @Override
    public final void run() {
        try {
            Tank.chargeTicks = Short.parseShort(GameCanvas.fromInput.inputField.getText().trim());
        } catch (NumberFormatException e) {
        }
        GameCanvas.clean();
        Tank.saveSettings();
    }
}
