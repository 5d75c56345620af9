/*
 * Action whose only effect is to call GameCanvas.clean.
 */
package game0;

final class ClearCanvasAction implements Action {

    public final void run() {
        GameCanvas.clean();
    }
}
