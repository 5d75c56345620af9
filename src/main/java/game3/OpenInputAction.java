/*
 * Opens the shared number prompt with a one-character limit and makes it the active input handler.
 */
package game3;

final class OpenInputAction implements CommandAction {
    @Override
    public final void run() {
        GameCanvas.fromInput.showMessage(Strings.numberPrompt(), new SubmitNumberCommand(), new InputCancelAction(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
