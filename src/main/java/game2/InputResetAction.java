/*
 * Command that, when executed, sets GameCanvas.inputSystem back to GameCanvas.fromInput.
 */
package game2;

final class InputResetAction implements Command {

    @Override
    public final void execute() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
