/*
 * Command whose run sends a heartbeat and shows ListScreen's waiting dialog.
 */
package game2;

final class OpenListAction implements Command {

    private ListScreen list;

    OpenListAction(final ListScreen list) {
        this.list = list;
    }

    @Override
    public final void run() {
        ListScreen.showWaitDialog();
    }
}
