/*
 * Builds the option menu for the equipment panel and shows it. With no items shown, the menu has
 * only the close entry. Otherwise it adds a renew entry, but only when the selected item's status
 * is 0, and a use entry.
 */
package game3;

import java.util.Vector;

final class EquipMenuAction implements Action {
    final EquipPanel menu;
    
    EquipMenuAction(final EquipPanel menu) {
        this.menu = menu;
    }
    
    @Override
    public final void run() {
        final Vector menuItems = new Vector<>();
        // getSelected is reached only when the list is non-empty.
        if (menu.shownItems.size() != 0) {
            if (menu.getSelected().status == 0) {
                menuItems.addElement(new Command("Gia h\u1ea1n", new RenewAction(this)));
            }
            menuItems.addElement(new Command(Strings.useLabel(), new UseItemAction(this)));
        }
        menuItems.addElement(new Command(Strings.closeLabel(), new CancelMenuAction(this)));
        GameCanvas.optionList.show(menuItems, 0);
    }
}
