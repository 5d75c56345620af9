package game0;

/**
 * Opens the text input with apply and clear-canvas handlers and makes it the active input.
 */
final class OpenInputAction2 implements Action {

    public final void run() {
        GameCanvas.fromInput.open(Strings.getText3(), new ApplyAction(), new ClearCanvasAction(), 0);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
