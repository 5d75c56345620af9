/*
 * Reads the quantity typed in the shared input dialog, closes the dialog, sends one purchase
 * request with the selected item's id and that count, then shows a wait dialog.
 */
package game0;

/**
 * Buys the typed number (1 to 99) of the selected item.
 */
final class QuantityAction implements Action {
    private final BuyManyAction owner;

    public void run() {
        int count;
        try {
            count = Integer.parseInt(GameCanvas.fromInput.inputField.getText().trim());
        } catch (NumberFormatException e) {
            count = 1;
        }
        // Text that does not parse and numbers outside 1..99 all become 1, so typing 0 or 150 buys
        // one.
        if (count < 1 || count > 99) {
            count = 1;
        }
        ItemData item = this.owner.owner.getSelectedItem();
        GameCanvas.clean();
        PacketSender.getInstance().sendPurchase((byte) item.id, count);
        GameCanvas.sendDialogWating(Strings.pleaseWaitText());
    }
    public QuantityAction(BuyManyAction owner) {
        this.owner = owner;
    }
}
