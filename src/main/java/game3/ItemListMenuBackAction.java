/*
 * Action that goes back by showing the shared GameMenuScreen instance.
 */
package game3;

final class ItemListMenuBackAction implements Action {
    ItemListMenuBackAction() {
    }

    @Override
    public final void run() {
        GameMenuScreen.instance.onShow();
    }
}
