package game3;

/**
 * Moves the selection one entry to the left.
 */
final class LeftAction implements Command2 {
    final ItemListScreen3 owner;

    LeftAction(ItemListScreen3 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.selectedIndex > 0) {
            --this.owner.selectedIndex;
        }
    }
}
