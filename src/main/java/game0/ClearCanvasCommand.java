/*
 * Action that clears the game canvas by calling GameCanvas.clean.
 */
package game0;

final class ClearCanvasCommand implements Action {
    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
