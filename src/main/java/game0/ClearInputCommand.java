/*
 * Drops the canvas input system and, only when the current screen is modal, resets the Director.
 */
package game0;

final class ClearInputCommand implements Action {
    ClearInputCommand() {
        super();
    }

    @Override
    public final void run() {
        GameCanvas.inputSystem = null;
        if (GameCanvas.cScreen.modal) {
            Director.instance.reset();
        }
    }
}
