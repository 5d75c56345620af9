/*
 * Sets up fromInput with the input prompt, a dismiss action, a clear action and mode 3, then makes
 * it the active input.
 */
package game;

final class ShowInputDialogAction implements Action {
    ShowInputDialogAction() {}

    @Override
    public final void execute() {
        GameCanvas.fromInput.setMessage(Strings.inputPrompt(), new DismissAction(), new ClearScreenAction(), 3);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
