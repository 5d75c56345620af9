package game4;

/** The default command of the inventory: uses the selected item. */
final class Listener implements Action {
    final InventoryScreen owner;

    Listener(InventoryScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.updateSelection();
    }
}
