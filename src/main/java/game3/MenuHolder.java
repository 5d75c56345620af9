/*
 * Shows the hint of the owner's selected item in a dialog.
 */
package game3;

/**
 * Opens the selected notice: a dialog with its text.
 */
final class MenuHolder implements CommandAction {
    final ScrollListScreen owner;

    MenuHolder(ScrollListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // An index outside the items, such as a negative one, shows nothing.
        if (this.owner.selectedIndex >= 0 && this.owner.selectedIndex < this.owner.items.size()) {
            GameCanvas.sendDialog(((ItemData) this.owner.items.elementAt(this.owner.selectedIndex)).hint);
        }
    }
}
