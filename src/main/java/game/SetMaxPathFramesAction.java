/*
 * Stores the typed number as Unit.maxPathFrames, clears the canvas, then saves settings.
 */
package game;

final class SetMaxPathFramesAction implements Action {
    SetMaxPathFramesAction() { }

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

        Unit.maxPathFrames = frames;
        GameCanvas.clean();
        Unit.saveSettings();
    }
}
