/*
 * Builds the shop's option menu: a status-send entry first when the selected item's name starts
 * with the prefix, then the two commands passed in, shown from index 0.
 */
package game0;

import java.util.Vector;

final class ItemShopMenuAction implements Action {
    final ItemShopScreen owner;
    private final MenuCommand first;
    private final MenuCommand second;

    ItemShopMenuAction(ItemShopScreen owner, MenuCommand first, MenuCommand second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Vector menu = new Vector();
        // getSelectedItem reads visibleItems at selectedIndex, so this needs a non-empty list and
        // a valid index.
        if (this.owner.getSelectedItem().name.startsWith(Strings.getPrefix())) {
            menu.addElement(new MenuCommand(Strings.getLabel(), new StatusSendTask(this)));
        }

        menu.addElement(this.first);
        menu.addElement(this.second);
        GameCanvas.optionMenu.show(menu, 0);
    }
}
