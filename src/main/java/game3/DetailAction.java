package game3;

/**
 * Shows the description of the selected entry.
 */
final class DetailAction implements Command2 {
    final ItemListScreen owner;

    DetailAction(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.selectedIndex >= 0 && this.owner.selectedIndex < this.owner.items.size()) {
            GameCanvas.sendDialog(((PlayerInfo) this.owner.items.elementAt(this.owner.selectedIndex)).detail);
        }
    }
}
