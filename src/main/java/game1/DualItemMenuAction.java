package game1;

import java.util.Vector;

/**
 * Offers the two commands of the selected slot in a menu.
 */
final class DualItemMenuAction implements Action {
    private final MenuCommand first;
    private final MenuCommand second;

    DualItemMenuAction(MenuCommand first, MenuCommand second) {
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
