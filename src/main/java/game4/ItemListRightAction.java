/*
 * Returns to EventMenuScreen.instance, whichever item list owns this action.
 */
package game4;

/** Leaves the item list. */
final class ItemListRightAction implements Action {
    final ItemListScreen4 owner;

    ItemListRightAction(ItemListScreen4 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        EventMenuScreen.instance.show();
    }
}
