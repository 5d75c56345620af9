/*
 * Action that clears the active input, resetting the menu scroll first when needed.
 */
package game3;

final class DismissInputAction implements Action {
    @Override
    public final void run() {
        if (GameCanvas.cScreen.fromMenu) {
            GameMenuScreen.instance.resetScroll();
        }
        GameCanvas.inputSystem = null;
    }
}
