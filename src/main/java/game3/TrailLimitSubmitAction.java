/*
 * Takes the number typed in the input panel as Tank.trailLimit, closes the panel with
 * GameCanvas.clean and saves the settings.
 */
package game3;

final class TrailLimitSubmitAction implements Action {
    TrailLimitSubmitAction() {
    }

    @Override
    public final void run() {
        short s;
        try {
            s = Short.parseShort(GameCanvas.fromInput.inputField.getText());
        } catch (Exception e) {
            // Text that Short.parseShort rejects gives 100, e.g. "abc", empty text, or "40000",
            // which is above 32767.
            s = 100;
        }
        Tank.trailLimit = s;
        GameCanvas.clean();
        Tank.saveSettings();
    }
}
