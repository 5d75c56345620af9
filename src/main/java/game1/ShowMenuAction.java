/*
 * Builds a two-row menu from the given buy-one and buy-many commands and shows it in the canvas
 * scroll menu.
 */
package game1;

/**
 * Shows the shop item menu: buy one or many.
 */
final class ShowMenuAction implements Action {
    final ItemListMenu owner;
    private final MenuCommand buyOne;
    private final MenuCommand buyMultiple;

    ShowMenuAction(ItemListMenu owner, MenuCommand buyOne, MenuCommand buyMultiple) {
        this.owner = owner;
        this.buyOne = buyOne;
        this.buyMultiple = buyMultiple;
    }

    @Override
    public void run() {
        java.util.Vector items = new java.util.Vector();
        items.addElement(this.buyOne);
        items.addElement(this.buyMultiple);
        // Index 0 selects the buy-one row first.
        GameCanvas.scrollMenu.show(items, 0);
    }
}
