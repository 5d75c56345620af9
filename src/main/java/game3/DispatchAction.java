/*
 * Reshows the level list's current screen while it is loading, otherwise the game menu screen.
 */
package game3;

final class DispatchAction implements CommandAction {
    @Override
    public final void run() {
        if (!LevelListScreen.loading) GameMenuScreen.instance.onShow();
        else LevelListScreen.current.onShow();
    }
}
