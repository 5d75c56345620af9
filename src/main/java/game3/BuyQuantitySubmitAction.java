/*
 * Reads the typed quantity into the owner shop screen and asks the player to confirm. A yes runs
 * BuyConfirmAction, which sends that stored quantity.
 */
package game3;

 class BuyQuantitySubmitAction implements CommandAction {
    private EquipShopScreen owner;

    public BuyQuantitySubmitAction(EquipShopScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        try {
            // Non-numeric input resets the step to 1, and zero or negative values clamp to 1, so
            // the quantity is at least 1.
            int amount = Integer.parseInt(GameCanvas.fromInput.inputField.getText());
            if (amount < 1) {
                amount = 1;
            }
            owner.buyQuantity = amount;
        } catch (Exception e) {
            owner.buyQuantity = 1;
        }

        GameCanvas.clean();
        String priceText;

        // Currency 0 quotes price with currencyText, and any other value quotes altPrice with
        // altCurrencyText.
        if (owner.currency == 0) {
            priceText = owner.selectedItem.price + Strings.currencyText();
        } else {
            priceText = owner.selectedItem.altPrice + Strings.altCurrencyText();
        }

        GameCanvas.sendYesNo(Strings.buyText() + " " + owner.buyQuantity + " cái với giá " + priceText + "?", new BuyConfirmAction(owner));
    }
}
