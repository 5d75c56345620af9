package game1;

import java.util.Vector;

/**
 * Offers the two price options of the selected item in a menu.
 */
final class PairMenuAction implements Action {
    private final MenuCommand first;
    private final MenuCommand second;

    PairMenuAction(MenuCommand first, MenuCommand second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        Vector items = new Vector();
        items.addElement(this.first);
        items.addElement(this.second);
        GameCanvas.scrollMenu.show(items, 0);
    }
}
