/*
 * Parses the input field as a short into Gunner.maxSteps, using 100 when parsing fails, then
 * closes and saves settings.
 */
package game0;

final class ApplyInputShortAction implements Action {
    @Override
    public final void run() {
        short v = 100;
        try {
            v = Short.parseShort(GameCanvas.fromInput.inputField.getText());
        } catch (Exception ex) {
        }

        Gunner.maxSteps = v;
        GameCanvas.clean();
        Gunner.saveSettings();

    }
}
