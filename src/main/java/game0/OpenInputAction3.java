/*
 * Action that shows the shared number-input form, with a parse action and a close action, and
 * makes that form the active input system.
 */
package game0;

final class OpenInputAction3 implements Action {
    OpenInputAction3() {
    }

    @Override
    public final void run() {
        GameCanvas.fromInput.show(Strings.numberInputPrompt(), new ParseInputNumberAction(), new CloseDialogAction(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
