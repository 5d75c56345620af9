/*
 * Builds the popup menu for the item selected in an inventory screen. The two menu items given at
 * construction always appear.
 */
package game;

import java.util.Vector;

final class MenuOpenAction implements Action {
    final InventoryScreen screen;
    private final MenuItem firstItem;
    private final MenuItem secondItem;

    MenuOpenAction(final InventoryScreen screen, final MenuItem firstItem, final MenuItem secondItem) {
        this.screen = screen;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
    }

    @Override
    public final void execute() {
        final Vector<MenuItem> vector = new Vector<MenuItem>();
        // A Use entry is added first only when the selected item's name starts with the
        // usable-item prefix. ItemUseAction receives this action, whose screen field is
        // package-visible.
        if (screen.getSelectedItem().name.startsWith(Strings.usableItemPrefix())) {
            vector.addElement(new MenuItem(Strings.useLabel(), new ItemUseAction(this)));
        }
        vector.addElement(this.firstItem);
        vector.addElement(this.secondItem);
        GameCanvas.menuPanel.showItems(vector, 0);
    }
}
