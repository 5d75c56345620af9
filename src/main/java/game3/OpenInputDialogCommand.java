/*
 * Shows the shared input form with the prompt and the confirm and clear commands, then makes it
 * the active input.
 */
package game3;

final class OpenInputDialogCommand implements Action {
    OpenInputDialogCommand() {
    }

    @Override
    public final void run() {
        GameCanvas.fromInput.show(Strings.inputPrompt(), new ConfirmInputCommand(), new ClearScreenCommand(), 3);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
