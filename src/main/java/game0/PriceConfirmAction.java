package game0;

/**
 * Yes to "buy N for P?": buys the typed quantity of the selected equipment, one 104 [0, its
 * template, the price option chosen (defaultIndex)] per unit, as the sisters buy the equipment on
 * sale (103).
 */
final class PriceConfirmAction implements Action {
    private final EquipShopScreen owner;

    public PriceConfirmAction(EquipShopScreen owner) {
        this.owner = owner;
    }

    public void run() {
        GameCanvas.clean();
        GameCanvas.sendDialogWating(Strings.pleaseWaitText());
        for (int i = 0; i < this.owner.sortMode; i++) {
            PacketSender.getInstance().sendIntListOrShort((byte) 0, null, (short) this.owner.selectedItem.uid, (byte) this.owner.defaultIndex);
        }
    }
}
