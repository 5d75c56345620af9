/*
 * Calls GameCanvas.clean when run and keeps no state.
 */
package game;

final class ClearCanvasAction implements Action {
    ClearCanvasAction() {}

    @Override
    public final void execute() {
        GameCanvas.clean();
    }
}
