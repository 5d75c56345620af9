/*
 * Passes MainMenuScreen.playerName to MainMenuScreen.openUrl when run.
 */
package game;

final class ApplyPendingAction implements Action {
    private MainMenuScreen screen;
    ApplyPendingAction(final MainMenuScreen screen) {
        super();
        this.screen = screen;
    }
    @Override
    public final void execute() {
        MainMenuScreen.openUrl(MainMenuScreen.playerName);
    }
}
