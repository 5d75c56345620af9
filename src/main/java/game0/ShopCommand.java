package game0;

/**
 * The item list's buy command: the selected item, one, paid in coins.
 */
final class ShopCommand implements Action {
    private final ItemShopScreen owner;

    public void run() {
        ItemData item = this.owner.getSelectedItem();
        GameCanvas.sendDialogWating(Strings.pleaseWaitText());
        PacketSender.getInstance().sendLongPair((byte) 1, (byte) 0, item.id, 1);
    }
    public ShopCommand(ItemShopScreen owner) {
        this.owner = owner;
    }
}
