/*
 * Builds a two-entry scroll menu, use and close, for the equip menu this action was made with.
 */
package game1;

/**
 * The inventory menu: use, sell or close.
 */
final class ProfileMenuAction implements Action {
    final EquipMenu owner;

    ProfileMenuAction(EquipMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        java.util.Vector items = new java.util.Vector();
        // The owner is passed on to UseAction, so use works on the same equip menu.
        items.addElement(new MenuCommand(Strings.getUseLabel(), new UseAction(this.owner)));
        items.addElement(new MenuCommand(Strings.closeLabel(), new CloseDialogAction()));
        GameCanvas.scrollMenu.show(items, 0);
    }
}
