package game3;

/**
 * Moves the selection one entry to the right.
 */
final class RightAction implements Command2 {
    final ItemListScreen3 owner;

    RightAction(ItemListScreen3 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.selectedIndex < this.owner.items.size() - 1) {
            ++this.owner.selectedIndex;
            this.owner.updateSelection();
        }
    }
}
