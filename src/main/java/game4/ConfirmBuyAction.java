package game4;

/** Buys the chosen quantity of the selected item. */
final class ConfirmBuyAction implements Action {
    final InventoryScreen owner;

    ConfirmBuyAction(InventoryScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        MessageSender.getInstance().sendByteInt((byte) 0, this.owner.mode);
    }
}
