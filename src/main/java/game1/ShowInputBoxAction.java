/*
 * Opens the shared input dialog with cancel and clear callbacks, then activates it.
 */
package game1;

final class ShowInputBoxAction implements Action {

    public final void run() {
        GameCanvas.fromInput.show(Strings.inputPrompt(),
                new CancelDialogAction(), new ClearCanvasAction2(), 0);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
