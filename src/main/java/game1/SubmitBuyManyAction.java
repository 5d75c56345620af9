/*
 * Reads a whole-number quantity from the shared input box and sends a buy request for the owning
 * shop's selected item, showing a wait dialog first.
 */
package game1;

/**
 * Buys the quantity typed in the box of the selected shop item, paid in gems.
 */
final class SubmitBuyManyAction implements Action {
    final BuyManyAction owner;

    SubmitBuyManyAction(BuyManyAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Item item = this.owner.owner.getSelectedItem();
        int amount;
        try {
            // Surrounding spaces are trimmed; blank or non-numeric text re-prompts.
            amount = Integer.parseInt(GameCanvas.fromInput.textField.getText().trim());
        } catch (NumberFormatException e) {
            GameCanvas.sendDialog(Strings.enterNumberText());
            return;
        }
        // No selection, or a count of zero or less, re-prompts without sending.
        if (item == null || amount < 1) {
            GameCanvas.sendDialog(Strings.enterNumberText());
            return;
        }
        GameCanvas.sendDialogWating(Strings.waitingText());
        ServerMessenger.getInstance().sendLongPair((byte) 1, (byte) 1, item.id, amount);
    }
}
