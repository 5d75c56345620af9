/*
 * Removes the selected row from the owner's list screen when the index is in range, then
 * recomputes the scroll limit.
 */
package game0;

final class RemoveItemAction implements Action {
    private MainMenuAction owner;
    
    RemoveItemAction(final MainMenuAction owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        if (this.owner.screen.selectedIndex >= 0 && this.owner.screen.selectedIndex < this.owner.screen.items.size()) {
            this.owner.screen.items.removeElementAt(this.owner.screen.selectedIndex);
        }
        // Rows are 40 pixels high and 100 pixels are reserved. Ten items at hieght 320 give 400 -
        // 220 = 180, and a short list gives a negative limit.
        this.owner.screen.maxScroll = this.owner.screen.items.size() * 40 - (GameCanvas.hieght - 100);
    }
}
