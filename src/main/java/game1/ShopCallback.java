package game1;

/**
 * Buys the typed quantity of the shop's item with the price option the box was opened for.
 */
final class ShopCallback implements Action {
    private final ShopCommand target;

    ShopCallback(ShopCommand target) {
        this.target = target;
    }

    @Override
    public void run() {
        Item item = this.target.shopItem();
        int amount;
        try {
            amount = Integer.parseInt(GameCanvas.fromInput.textField.getText().trim());
        } catch (NumberFormatException e) {
            GameCanvas.sendDialog(Strings.enterNumberText());
            return;
        }
        if (item == null || amount < 1) {
            GameCanvas.sendDialog(Strings.enterNumberText());
            return;
        }
        GameCanvas.sendDialogWating(Strings.waitingText());
        ServerMessenger.getInstance().sendLongPair((byte) 1, (byte) this.target.selectedItem, item.id, amount);
    }
}
