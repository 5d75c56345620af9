/*
 * Builds and shows a list menu with one entry per item on the owning ItemScreen, each labelled
 * with the item-number text and a 1-based position.
 */
package game2;

import java.util.Vector;

final class ListOptionsAction
implements Command {
    final ItemScreen owner;

    ListOptionsAction(ItemScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        Vector<MenuCommand> menuItems = new Vector<MenuCommand>();
        int next = 0;
        while (next < this.owner.items.size()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(Strings.itemNumberLabel());
            stringBuilder.append(" ");
            // index keeps the 0-based position for SelectItemAction, while next, after the
            // increment, gives the label; the third item is labelled 3 and selects index 2.
            int index = next++;
            stringBuilder.append(next);
            menuItems.addElement(new MenuCommand(stringBuilder.toString(), new SelectItemAction(this, index)));
        }
        GameCanvas.listMenu.showItems(menuItems, 0);
    }
}
