/*
 * Removes the owner's selected item when its index is in range, then recomputes the scroll limit
 * either way.
 */
package game3;

final class RemoveItemCommand implements CommandAction {
    private MainMenuAction owner;

    RemoveItemCommand(MainMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.owner.selectedIndex >= 0 && this.owner.owner.selectedIndex < this.owner.owner.items.size()) {
            this.owner.owner.items.removeElementAt(this.owner.owner.selectedIndex);
        }

        // Rows count as 40 pixels against a view of height minus 100, so the value goes negative
        // when the list fits: 5 items on a 320 screen give 200 - 220 = -20.
        this.owner.owner.maxScrollOffset = this.owner.owner.items.size() * 40 - (GameCanvas.hieght - 100);
    }
}
