/*
 * Opens the shared message list screen, passing the lobby screen given at construction.
 */
package game;

final class RefreshMenuAction implements Action {
    private LobbyScreen screen;

    RefreshMenuAction(LobbyScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void execute() {
        MessageListScreen.instance.enter(screen);
    }
}
