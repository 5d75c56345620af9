package game1;

/**
 * Removes the selected friend.
 */
final class RemoveItemAction implements Action {
    final ItemListScreen3 owner;

    RemoveItemAction(ItemListScreen3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.selectedIndex >= 0 && this.owner.selectedIndex < this.owner.items.size()) {
            ServerMessenger.getInstance().sendBoolInt(false, ((ItemData) this.owner.items.elementAt(this.owner.selectedIndex)).id);
        }
    }
}
