/*
 * Action that clears the game canvas through GameCanvas.clean.
 */
package game3;

final class CleanScreenAction implements Action {
    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
