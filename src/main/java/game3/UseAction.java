package game3;

/**
 * Uses the selected item: the one shown on the item screen, or the entry of the inventory list.
 */
final class UseAction implements Command2 {
    private ItemScreen owner;

    UseAction() {
    }

    UseAction(ItemScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner != null) {
            Item item = this.owner.getSelectedItem();
            if (item != null) {
                new ItemUseCallback((int) item.itemId).run();
            }
        } else if (ItemListScreen.instance != null && ItemListScreen.instance.selectedIndex >= 0
                && ItemListScreen.instance.selectedIndex < ItemListScreen.instance.items.size()) {
            PlayerInfo entry = (PlayerInfo) ItemListScreen.instance.items.elementAt(ItemListScreen.instance.selectedIndex);
            new ItemUseCallback(entry.serverId).run();
        }
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
