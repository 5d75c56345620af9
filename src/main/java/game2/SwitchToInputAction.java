/*
 * Routes input back to the shared input dialog without changing its content.
 */
package game2;

final class SwitchToInputAction
implements Command {
    SwitchToInputAction() {
    }

    @Override
    public final void run() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
