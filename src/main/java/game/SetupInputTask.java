/*
 * Opens the shared input form with the generic prompt, submitting through SubmitInputAction and
 * clearing the canvas on cancel, then routes input to that form.
 */
package game;

final class SetupInputTask implements Action {

    @Override
    public final void execute() {
        GameCanvas.fromInput.open(Strings.inputPrompt(), new SubmitInputAction(), new ResetCanvasTask(), 0);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
