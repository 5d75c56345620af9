package game4;

/**
 * Buys the chosen quantity of the selected item: one 104 (type 0: the item's template, the currency) per unit, as
 * RepeatBatchAction buys the upgrade items.
 */
final class ConfirmBuyAction implements Action {
    final InventoryScreen owner;

    ConfirmBuyAction(InventoryScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        for (int i = 0; i < this.owner.mode; i++) {
            MessageSender.getInstance().sendIndexedData((byte) 0, null, (short) this.owner.selectedItem.itemId,
                    (byte) this.owner.pendingIndex);
        }
    }
}
