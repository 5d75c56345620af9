/*
 * Opens the input panel with OK wired to AcceptInputAction and cancel to ResetCanvasAction, then
 * makes the panel the active input.
 */
package game4;

final class OpenCodeInputAction implements Action {
    final MenuBuildAction owner;

    OpenCodeInputAction(MenuBuildAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.fromInput.showMessage(Strings.inputPrompt(), new AcceptInputAction(this), new ResetCanvasAction(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
