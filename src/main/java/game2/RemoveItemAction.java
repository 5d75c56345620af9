/*
 * Removes the selected entry from the list two owners up when the index is in range, then
 * recomputes maxScroll from the new item count.
 */
package game2;

final class RemoveItemAction
implements Command {
    private OptionsMenuAction owner;

    RemoveItemAction(OptionsMenuAction optionsMenuAction) {
        this.owner = optionsMenuAction;
    }

    @Override
    public final void run() {
        if (this.owner.owner.selectedIndex >= 0 && this.owner.owner.selectedIndex < this.owner.owner.items.size()) {
            this.owner.owner.items.removeElementAt(this.owner.owner.selectedIndex);
        }
        // maxScroll is 40 pixels per item minus the visible height hieght - 100; 10 items on a
        // 320-pixel screen give 400 - 220 = 180.
        this.owner.owner.maxScroll = this.owner.owner.items.size() * 40 - (GameCanvas.hieght - 100);
    }
}
