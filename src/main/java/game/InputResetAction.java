/*
 * Restores the canvas input system to the one held in fromInput.
 */
package game;

final class InputResetAction implements Action {

    @Override
    public final void execute() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
