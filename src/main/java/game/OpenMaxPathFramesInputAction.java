/*
 * Opens the shared input form prefilled with the current Unit.maxPathFrames, confirming through
 * SetMaxPathFramesAction, then routes input to that form.
 */
package game;

final class OpenMaxPathFramesInputAction implements Action {

    @Override
    public final void execute() {
        GameCanvas.fromInput.open("Số frame max(-1 để vẽ full map)", new SetMaxPathFramesAction(), new ClearScreenAction(), 1);
        GameCanvas.fromInput.buttonBounds.setText(String.valueOf(Unit.maxPathFrames));
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
