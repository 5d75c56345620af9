/*
 * Writes the 0-based index picked in ItemScreenMenuAction's list back to that menu's ItemScreen,
 * then clears the canvas.
 */
package game4;

/** Selects ItemScreen's entry index and closes the menu. */
final class ItemScreenSelectAction implements Action {
    final ItemScreenMenuAction owner;
    final int index;

    ItemScreenSelectAction(ItemScreenMenuAction owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        // owner.owner reaches the ItemScreen through the menu action that built this command.
        this.owner.owner.selected = this.index;
        GameCanvas.clean();
    }
}
