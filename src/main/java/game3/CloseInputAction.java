/*
 * Action that dismisses the active text input, resetting the menu scroll first when needed.
 */
package game3;

final class CloseInputAction implements Action {
    @Override
    public final void run() {
        // The game menu's scroll is reset only when the current screen was opened from the menu.
        if (GameCanvas.cScreen.fromMenu) {
            GameMenuScreen.instance.resetScroll();
        }
        GameCanvas.inputSystem = null;
    }
}
