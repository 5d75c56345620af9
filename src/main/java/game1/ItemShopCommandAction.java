package game1;

/**
 * The item shop's buy command: the selected item, one, paid in coins.
 */
final class ItemShopCommandAction implements Action {
    final ItemShopScreen owner;

    ItemShopCommandAction(ItemShopScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Item item = this.owner.shopItem();
        if (item != null) {
            GameCanvas.sendDialogWating(Strings.waitingText());
            ServerMessenger.getInstance().sendLongPair((byte) 1, (byte) 0, item.id, 1);
        }
    }
}
