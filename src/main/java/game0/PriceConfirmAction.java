package game0;

/**
 * Yes to "buy N for P?": buys the typed quantity, in gold (default index 0) or coins.
 */
final class PriceConfirmAction implements Action {
    private final ItemListScreen4 owner;

    public PriceConfirmAction(ItemListScreen4 owner) {
        this.owner = owner;
    }

    public void run() {
        GameCanvas.clean();
        GameCanvas.sendDialogWating(Strings.pleaseWaitText());
        PacketSender.getInstance().sendPurchase((byte) this.owner.defaultIndex, this.owner.sortMode);
    }
}
