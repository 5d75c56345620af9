/*
 * Clears the current screen, then re-shows the game menu.
 */
package game3;

final class ResetToMenuAction implements Action {
    @Override
    public final void run() {
        GameCanvas.cScreen = null;
        GameMenuScreen.instance.onShow();
    }
}
