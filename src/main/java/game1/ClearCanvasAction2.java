/*
 * An Action that calls GameCanvas.clean(); ShowInputBoxAction passes it as a dialog callback.
 */
package game1;

final class ClearCanvasAction2 implements Action {

    public final void run() {
        GameCanvas.clean();
    }
}
