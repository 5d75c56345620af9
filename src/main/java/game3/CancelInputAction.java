/*
 * Closes the open input, and refreshes the main menu when the current screen's returnsToMenu flag
 * is set.
 */
package game3;

final class CancelInputAction implements CommandAction {

    @Override
    public final void run() {
        GameCanvas.inputSystem = null;
        if (GameCanvas.cScreen.returnsToMenu) {
            GameMenuScreen.instance.refresh();
        }
    }
}
