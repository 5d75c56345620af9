/*
 * Cancel action that only calls GameCanvas.clean, the same as ClearCanvasAction.
 */
package game0;

final class SoundInputCancelAction implements Action {

    public final void run() {
        GameCanvas.clean();
    }
}
