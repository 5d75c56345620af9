/*
 * Routes input to the shared input dialog by making it GameCanvas.inputSystem.
 */
package game0;

final class ShowInputAction implements Action {
    @Override
    public final void run() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
