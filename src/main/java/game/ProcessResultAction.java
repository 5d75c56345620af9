/*
 * Closes the given player list screen through PlayerListScreen.closeScreen.
 */
package game;

final class ProcessResultAction implements Action {
    private PlayerListScreen result;
    ProcessResultAction(final PlayerListScreen result) {
        this.result = result;
    }
    @Override
    public final void execute() {
        PlayerListScreen.closeScreen(this.result);
    }
}
