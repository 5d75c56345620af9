/*
 * Passes the static GameMenuScreen.nameText to openUrl, reading the value when run rather than
 * when built.
 */
package game3;

final class ConfirmQuitCommand implements Action {
    private GameMenuScreen game;

    ConfirmQuitCommand(GameMenuScreen gameMenuScreen) {
        this.game = gameMenuScreen;
    }

    @Override
    public final void run() {
        GameMenuScreen.openUrl(GameMenuScreen.nameText);
    }
}
