package game3;

/**
 * Uses the selected item of the list, as the equipment panel's Dùng does.
 */
final class UseListItemAction implements CommandAction {
    final ItemListMenuAction owner;

    UseListItemAction(ItemListMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        EquipPanel.instance.useItem(this.owner.panel.getSelectedItem());
    }
}
