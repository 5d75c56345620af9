/*
 * Action that clears the current screen and resets the shared Director.
 */
package game0;

final class CancelAction implements Action {
    CancelAction() {
    }

    @Override
    public final void run() {
        GameCanvas.cScreen = null;
        Director.instance.reset();
    }
}
