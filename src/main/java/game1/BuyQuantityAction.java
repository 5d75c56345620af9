/*
 * Checks the typed amount for the selected item, then shows a waiting dialog and sends the
 * purchase request.
 */
package game1;

/**
 * Buys the quantity typed in the box of the selected shop item, paid in coins.
 */
final class BuyQuantityAction implements Action {
    final BuyMultipleAction owner;

    BuyQuantityAction(BuyMultipleAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Item item = this.owner.screen.getSelectedItem();
        int amount;
        try {
            // Spaces around the number are trimmed, and text such as "abc" fails to parse and asks
            // for a number again.
            amount = Integer.parseInt(GameCanvas.fromInput.textField.getText().trim());
        } catch (NumberFormatException e) {
            GameCanvas.sendDialog(Strings.enterNumberText());
            return;
        }
        // No selected item, or an amount of 0 or less, is refused in the same way.
        if (item == null || amount < 1) {
            GameCanvas.sendDialog(Strings.enterNumberText());
            return;
        }
        GameCanvas.sendDialogWating(Strings.waitingText());
        ServerMessenger.getInstance().sendLongPair((byte) 1, (byte) 0, item.id, amount);
    }
}
