/*
 * Empties the given panel when run, as a command action.
 */
package game3;

final class ClearPanelAction implements CommandAction {
    private Panel list;

    ClearPanelAction(Panel list) {
        this.list = list;
    }

    @Override
    public final void run() {
        this.list.clear();
    }
}
