/*
 * Action that re-shows the game menu screen instance.
 */
package game3;

final class ShowGameMenuAction implements Action {
    @Override
    public final void run() {
        GameMenuScreen.instance.onShow();
    }
}
