/*
 * ListMenu's right-command handler; delegates to ListMenu.showWaiting, which sends an empty packet
 * and shows a waiting dialog.
 */
package game0;

final class ShowWaitingAction2 implements Action {
    private ListMenu menu;

    ShowWaitingAction2(ListMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void run() {
        ListMenu.showWaiting();
    }
}
