/*
 * Makes the text input dialog the active input system again.
 */
package game0;

final class RestoreInputAction implements Action {
    @Override
    public final void run() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
