package game0;

/**
 * The item list's buy command: the selected item, one, paid in coins.
 */
final class ShopCommand implements Action {
    private final ItemListScreen3 owner;

    public void run() {
        ItemData2 item = this.owner.getSelectedItem();
        GameCanvas.sendDialogWating(Strings.pleaseWaitText());
        PacketSender.getInstance().sendLongPair((byte) 1, (byte) 0, item.id, 1);
    }
    public ShopCommand(ItemListScreen3 a0) {
        this.owner = a0;
    }
}
