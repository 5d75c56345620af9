package game3;

/**
 * Buys the chosen amount after the player said yes.
 */
final class ReadyCallback implements CommandAction {
    final EquipShopScreen owner;

    ReadyCallback(EquipShopScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        GameCanvas.sendDialogWating(Strings.waitText());
        ServerMessages.getInstance().sendGoldBuy((byte) this.owner.currency, this.owner.buyQuantity);
    }
}
