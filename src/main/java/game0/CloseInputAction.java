/*
 * Same two steps as the clear-input action: release a blocking screen's Director hold, then null
 * the active input system.
 */
package game0;

final class CloseInputAction implements Action {
    CloseInputAction() {
    }

    @Override
    public final void run() {
        if (GameCanvas.cScreen.blocking) {
            Director.instance.release();
        }
        GameCanvas.inputSystem = null;
    }
}
