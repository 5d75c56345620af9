/*
 * Calls PlayerListScreen.clearAndClose on the screen passed to the constructor when run.
 */
package game0;

final class ProcessPanelAction implements Action {
    private PlayerListScreen owner;

    ProcessPanelAction(PlayerListScreen s) {
        this.owner = s;
    }

    @Override
    public final void run() {
        PlayerListScreen.clearAndClose(this.owner);
    }
}
