package game3;

/**
 * Takes the quantity typed for "buy many" (1 to 99; anything else buys one) and sends the
 * purchase of the selected item.
 */
final class BuyManyInputAction implements CommandAction {
    final BuyManyPromptAction owner;

    BuyManyInputAction(BuyManyPromptAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        int count;
        try {
            count = Integer.parseInt(GameCanvas.fromInput.inputField.getText().trim());
        } catch (NumberFormatException e) {
            count = 1;
        }
        if (count < 1 || count > 99) {
            count = 1;
        }
        Item item = this.owner.screen.getSelectedItem();
        GameCanvas.clean();
        if (item != null) {
            ServerMessages.getInstance().sendGoldBuy((byte) item.itemId, count);
            GameCanvas.sendDialogWating(Strings.waitText());
        }
    }
}
