/*
 * Action that clears the game canvas through GameCanvas.clean when performed.
 */
package game4;

final class ClearCanvasAction implements Action {
    @Override
    public final void perform() {
        GameCanvas.clean();
    }
}
