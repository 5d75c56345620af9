/*
 * Removes the owner list's selected row, sending its index to the server first, and moves the
 * selection up one row.
 */
package game1;

/**
 * Removes the selected entry from the list and tells the server.
 */
final class RemoveItemAction implements Action {
    final MainMenuAction owner;

    RemoveItemAction(MainMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ItemListScreen3 list = this.owner.owner;
        if (list.selectedIndex >= 0 && list.selectedIndex < list.items.size()) {
            ServerMessenger.getInstance().sendIntAsByte(list.selectedIndex);
            list.items.removeElementAt(list.selectedIndex);
            // Removing index 3 selects 2, and removing 0 keeps 0. Out-of-range selections do
            // nothing.
            list.selectedIndex = Math.max(0, list.selectedIndex - 1);
        }
    }
}
