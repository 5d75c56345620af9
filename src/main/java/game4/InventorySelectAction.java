package game4;

/** The default command of the inventory: runs the selected item's command (buy), as a second tap does. */
final class InventorySelectAction implements Action {
    final InventoryScreen owner;

    InventorySelectAction(InventoryScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.updateSelection();
        if (this.owner.command != null) {
            this.owner.command.action.execute();
        }
    }
}
