/*
 * Reads a typed count from the input dialog and sends a bulk buy for the selected item.
 */
package game0;

/**
 * Buys the typed number of the selected item in bulk.
 */
final class BuyManyConfirmAction implements Action {
    private final BuyManyAction2 owner;

    public BuyManyConfirmAction(BuyManyAction2 owner) {
        this.owner = owner;
    }
    public void run() {
        int count;
        try {
            // Text that does not parse as an integer buys one.
            count = Integer.parseInt(GameCanvas.fromInput.inputField.getText().trim());
        } catch (NumberFormatException e) {
            count = 1;
        }
        // The item is read before the dialog is cleared.
        ItemData item = this.owner.owner.getSelectedItem();
        GameCanvas.clean();
        // Zero or a negative count sends nothing; the dialog is simply closed.
        if (count > 0) {
            PacketSender.getInstance().sendLongPair((byte) 1, (byte) 0, item.id, count);
            GameCanvas.sendDialogWating(Strings.pleaseWaitText());
        }
    }
}
