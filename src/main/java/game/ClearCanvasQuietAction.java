/*
 * Executing it just calls GameCanvas.clean, with no fields.
 */
package game;

final class ClearCanvasQuietAction implements Action {
    ClearCanvasQuietAction() {}

    @Override
    public void execute() {
        GameCanvas.clean();
    }
}
