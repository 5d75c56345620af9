package game4;

/** Buys the typed number of the selected item. */
final class BuyManyConfirmAction implements Action {
    final BuyManyAction owner;

    BuyManyConfirmAction(BuyManyAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        buy(this.owner.screen);
    }

    /** Sends the purchase of the typed count of the screen's selected item (-21, as game3's buy many). */
    static void buy(ItemShopScreen screen) {
        try {
            int count = Integer.parseInt(GameCanvas.fromInput.itemList.getText().trim());
            if (count > 0 && screen.getSelectedItem() != null) {
                MessageSender.getInstance().sendPayment((byte) screen.getSelectedItem().itemId, count);
            }
        } catch (NumberFormatException e) {
            GameCanvas.sendDialog(Strings.emptyInputMessage());
            return;
        }
        GameCanvas.clean();
    }
}
