/*
 * Runs GameCanvas.clean and nothing else when executed.
 */
package game;

final class ClearCanvasOnlyAction implements Action {
    ClearCanvasOnlyAction() {}

    @Override
    public final void execute() {
        GameCanvas.clean();
    }
}
