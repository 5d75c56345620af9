/*
 * Stores the typed number as Unit.labelFrameStep, clears the canvas, then saves settings.
 */
package game;

final class SetLabelFrameStepAction implements Action {
    SetLabelFrameStepAction() { }

    @Override
    public final void execute() {
        short frames;
        // Empty, non-numeric or out-of-short-range text, such as 40000, makes parseShort throw,
        // giving 100.
        try {
            frames = Short.parseShort(GameCanvas.fromInput.buttonBounds.getText());
        } catch (Exception e) {
            frames = 100;
        }

        Unit.labelFrameStep = frames;
        GameCanvas.clean();
        Unit.saveSettings();
    }
}
