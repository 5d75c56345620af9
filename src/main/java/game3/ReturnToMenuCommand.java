/*
 * Cleans the canvas, then shows the active screen if an active entry exists, else the game menu
 * screen.
 */
package game3;

final class ReturnToMenuCommand implements CommandAction {
    @Override
    public final void run() {
        GameCanvas.clean();
        if (GameStrings.activeEntry == null) {
            GameMenuScreen.instance.onShow();
        } else {
            GameStrings.activeScreen.onShow();
        }
    }
}
