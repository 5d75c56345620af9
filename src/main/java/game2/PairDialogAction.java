/*
 * Shows the two stored menu commands as a list menu, in the order they were passed in; the same
 * command objects are reused on every run.
 */
package game2;

import java.util.Vector;

final class PairDialogAction
implements Command {
    private final MenuCommand first;
    private final MenuCommand second;

    PairDialogAction(MenuCommand first, MenuCommand second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Vector<MenuCommand> menuItems = new Vector<MenuCommand>();
        menuItems.addElement(this.first);
        menuItems.addElement(this.second);
        GameCanvas.listMenu.showItems(menuItems, 0);
    }
}
