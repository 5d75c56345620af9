package game0;

/**
 * Opens the detail view (mode 1) for the selected entry; entering it requests the entry's data.
 */
final class ShowItemInfoAction implements Action {
    private final ItemListScreen owner;

    public ShowItemInfoAction(ItemListScreen a0) {
        this.owner = a0;
    }
    public void run() {
        if (this.owner.items.size() == 0) {
            return;
        }
        ItemListScreen.detailInstance.data = (HistoryEntry) this.owner.items.elementAt(this.owner.selectedIndex);
        ItemListScreen.detailInstance.onEnter(this.owner);
    }
}
