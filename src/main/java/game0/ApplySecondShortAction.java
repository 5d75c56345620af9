/*
 * Parses the input field as a short into Gunner.dotSpacing, using 100 when parsing fails, then
 * closes and saves settings.
 */
package game0;

final class ApplySecondShortAction implements Action {
    @Override
    public final void run() {
        short v = 100;
        try {
            v = Short.parseShort(GameCanvas.fromInput.inputField.getText());
        } catch (Exception ex) {
        }

        Gunner.dotSpacing = v;
        GameCanvas.clean();
        Gunner.saveSettings();
    }
}
