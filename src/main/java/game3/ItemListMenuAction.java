/*
 * Shows an option list with the panel's existing left command first and a use entry second.
 */
package game3;

import java.util.Vector;

final class ItemListMenuAction implements Action {
    final EquipListScreen panel;
    
    ItemListMenuAction(final EquipListScreen panel) {
        this.panel = panel;
    }
    
    @Override
    public final void run() {
        final Vector<Command> menu = new Vector<Command>();
        // Reuses the panel's own leftCommand object as the first entry instead of creating a new
        // one.
        menu.addElement(this.panel.leftCommand);
        menu.addElement(new Command(Strings.useLabel(), new UseListItemAction(this)));
        GameCanvas.optionList.show(menu, 0);
    }
}
