/*
 * Stores the number typed in the input panel in Tank.trailStep, then closes the panel and saves
 * the settings.
 */
package game3;

final class TrailStepSubmitAction implements Action {
    TrailStepSubmitAction() {
    }

    @Override
    public final void run() {
        short s;
        try {
            s = Short.parseShort(GameCanvas.fromInput.inputField.getText());
        } catch (Exception e) {
            // Text that Short.parseShort rejects, such as letters or a number outside
            // -32768..32767, sets the step to 100.
            s = 100;
        }
        Tank.trailStep = s;
        GameCanvas.clean();
        Tank.saveSettings();
    }
}
