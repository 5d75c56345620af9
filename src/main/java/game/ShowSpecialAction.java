/*
 * Re-shows the parent screen of ItemListScreen3's shared instance.
 */
package game;

final class ShowSpecialAction implements Action {
    @Override
    public final void execute() {
        ItemListScreen3.instance.parent.onShow();
    }
}
