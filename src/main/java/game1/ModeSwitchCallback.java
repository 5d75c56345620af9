/*
 * Switches an item list menu into mode 1 and marks the mode as changed. It clears the counter and
 * timer flag on the menu's visible items, then picks the left soft command from the selected
 * item's price and extra fields.
 */
package game1;

final class ModeSwitchCallback implements Action {
    private ItemListMenu menu;
    private final MenuCommand onWin;
    private final MenuCommand onLose;
    private final MenuCommand onDue;

    ModeSwitchCallback(ItemListMenu menu, MenuCommand onWin, MenuCommand onLose, MenuCommand onDue) {
        this.menu = menu;
        this.onWin = onWin;
        this.onLose = onLose;
        this.onDue = onDue;
    }

    @Override
    public final void run() {
        ItemListMenu target;
        (target = this.menu).modeChanged = true;
        target.mode = 1;

        for(int i = 0; i < this.menu.visibleItems.size(); ++i) {
            ((Item) this.menu.visibleItems.elementAt(i)).countB = 0L;
            ((Item) this.menu.visibleItems.elementAt(i)).showTimer = false;
        }

        ItemListMenu current = this.menu;
        Item selected = current.selectedItem;
        MenuCommand next;
        int price = selected.price;
        // Price and extra both set (not -1) picks onWin, extra -1 with a set price picks onLose,
        // and price -1 picks onDue; e.g. price 500, extra -1 picks onLose.
        if (price != -1 && selected.extra != -1) {
            next = this.onWin;
        } else if (selected.extra == -1 && price != -1) {
            next = this.onLose;
        } else {
            next = this.onDue;
        }

        current.leftCommand = next;
        // The center command is cleared so only the chosen left command remains.
        current.centerCommand = null;
    }
}
