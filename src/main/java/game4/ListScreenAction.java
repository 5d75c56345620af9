/*
 * Delegates to ListScreen.showWaitDialog, which requests a ping and shows the waiting dialog.
 */
package game4;

final class ListScreenAction implements Action {
    private ListScreen owner;

    ListScreenAction(final ListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        ListScreen.showWaitDialog();
    }
}
