/*
 * An Action that only calls GameCanvas.clean() when run.
 */
package game1;

final class CleanCanvasAction2 implements Action {

    public final void run() {
        GameCanvas.clean();
    }
}
