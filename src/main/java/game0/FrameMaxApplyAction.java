package game0;

/**
 * Takes the frame limit typed in the dialog (-1 draws the full map) as Gunner.maxSteps.
 */
final class FrameMaxApplyAction implements Action {

    @Override
    public void run() {
        try {
            Gunner.maxSteps = Short.parseShort(GameCanvas.fromInput.inputField.getText().trim());
        } catch (NumberFormatException e) {
        }
        GameCanvas.clean();
    }
}
