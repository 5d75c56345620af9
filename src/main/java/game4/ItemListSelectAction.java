/*
 * Flips isSelected on the list's current item, so a second run undoes the first.
 */
package game4;

/** Marks or unmarks the selected item. */
final class ItemListSelectAction implements Action {
    final ItemListScreen4 owner;

    ItemListSelectAction(ItemListScreen4 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ItemData item = this.owner.getSelectedItem();
        // A null selection leaves every item unchanged.
        if (item != null) {
            item.isSelected = !item.isSelected;
        }
    }
}
