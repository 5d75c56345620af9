/*
 * Opens the shared input form prefilled with the current Unit.labelFrameStep, confirming through
 * SetLabelFrameStepAction, then routes input to that form.
 */
package game;

final class OpenLabelFrameStepInputAction implements Action {

    @Override
    public final void execute() {
        GameCanvas.fromInput.open("Số frame 2(số frame để vẽ số)", new SetLabelFrameStepAction(), new CleanScreenAction(), 1);
        GameCanvas.fromInput.buttonBounds.setText(String.valueOf(Unit.labelFrameStep));
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
