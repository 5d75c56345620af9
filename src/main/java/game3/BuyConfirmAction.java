package game3;

/**
 * Buys the chosen amount after the player said yes.
 */
final class BuyConfirmAction implements CommandAction {
    final EquipShopScreen owner;

    BuyConfirmAction(EquipShopScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        GameCanvas.sendDialogWating(Strings.waitText());
        ServerMessages.getInstance().sendGoldBuy((byte) this.owner.currency, this.owner.buyQuantity);
    }
}
