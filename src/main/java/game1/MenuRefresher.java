package game1;

/**
 * The friend list's "Menu": view or show the selected player, or go back.
 */
final class MenuRefresher implements Action {
    final ItemListScreen owner;

    MenuRefresher(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        java.util.Vector items = new java.util.Vector();
        items.addElement(this.owner.actionView);
        items.addElement(this.owner.actionInfo);
        items.addElement(this.owner.actionBack);
        GameCanvas.scrollMenu.show(items, 0);
    }
}
