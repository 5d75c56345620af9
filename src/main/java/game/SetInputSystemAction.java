/*
 * Makes the shared fromInput the active input handler on GameCanvas.
 */
package game;

final class SetInputSystemAction implements Action {
    SetInputSystemAction() {}

    @Override
    public final void execute() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
