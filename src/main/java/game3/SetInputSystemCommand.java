/*
 * Makes the shared input form the active input system and does nothing more.
 */
package game3;

final class SetInputSystemCommand implements Action {
    SetInputSystemCommand() {
    }

    @Override
    public final void run() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
