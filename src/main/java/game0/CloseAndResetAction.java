/*
 * Reloads the game through GameScreen, then runs GameCanvas.clean.
 */
package game0;

final class CloseAndResetAction implements Action {
    @Override
    public final void run() {
        GameScreen.reloadGame();
        GameCanvas.clean();
    }
}
