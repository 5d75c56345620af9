/*
 * Opens the shared input dialog with a prompt, input mode 1 and submit and cancel actions, then
 * routes input to it so key presses reach its field.
 */
package game2;

final class QuantityPromptAction
implements Command {
    final RoomInfoMenuAction owner;

    QuantityPromptAction(RoomInfoMenuAction infoMenuAction) {
        this.owner = infoMenuAction;
    }

    @Override
    public final void run() {
        GameCanvas.fromInput.show(Strings.inputPromptMessage(), new SubmitInputAction(this), new CancelQuantityPromptAction(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
