/*
 * Stateless action whose only effect is to clear the game canvas.
 */
package game;

final class ClearCanvasTask implements Action {

    @Override
    public final void execute() {
        GameCanvas.clean();
    }
}
