/*
 * Drops the canvas input system and, when the current screen is active, resets the game menu's
 * scroll.
 */
package game1;

final class ClearInputAction implements Action {
    ClearInputAction() {
    }

    @Override
    public final void run() {
        GameCanvas.inputSystem = null;

        if (GameCanvas.cScreen.isActive) {
            GameMenu.instance.resetScroll();
        }
    }
}
