/*
 * Routes input back to the shared text-input prompt.
 */
package game4;

final class RefocusInputAction implements Action {

    @Override
    public final void execute() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
