/*
 * Shows the game menu screen through its shared instance when run.
 */
package game3;

final class StartArenaCommand implements Action {
    StartArenaCommand() {
    }

    @Override
    public final void run() {
        GameMenuScreen.instance.onShow();
    }
}
