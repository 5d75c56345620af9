/*
 * Action whose only work is calling GameCanvas.clean when it runs.
 */
package game0;

final class CanvasCleanAction implements Action {
    CanvasCleanAction() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
