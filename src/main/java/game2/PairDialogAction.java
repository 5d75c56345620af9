package game2;

import java.util.Vector;

/**
 * Shows its two menu items in the shared list menu, in constructor order.
 */
final class PairDialogAction
implements Command {
    private final MenuItem2 first;
    private final MenuItem2 second;

    PairDialogAction(MenuItem2 first, MenuItem2 second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Vector<MenuItem2> menuItems = new Vector<MenuItem2>();
        menuItems.addElement(this.first);
        menuItems.addElement(this.second);
        GameCanvas.listMenu.showItems(menuItems, 0);
    }
}
