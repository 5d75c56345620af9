/*
 * Reads the quantity typed into the input panel, stores it in the inventory screen's mode, and
 * asks for yes/no confirmation of the purchase.
 */
package game4;

class ConfirmQuantityAction implements Action {
    private InventoryScreen owner;

    public ConfirmQuantityAction(InventoryScreen screen) {
        this.owner = screen;
    }

    @Override
    public void run() {
        int defaultCount = 1;
        int quantity;
        // Values below 1 and unparsable text both become 1: "0" gives 1, "abc" gives 1, and "5"
        // stays 5.
        try {
            String input = GameCanvas.fromInput.itemList.getText();
            quantity = Integer.parseInt(input);
            if (quantity < defaultCount) {
                quantity = defaultCount;
            }
            this.owner.mode = quantity;
        } catch (Exception e) {
            this.owner.mode = defaultCount;
        }

        GameCanvas.clean();
        String priceText;
        // pendingIndex 0 prices in money using sellPrice; any other value prices in coin using the
        // quantity field.
        if (this.owner.pendingIndex == 0) {
            priceText = this.owner.selectedItem.sellPrice + Strings.moneyUnit();
        } else {
            priceText = this.owner.selectedItem.quantity + Strings.coinUnit();
        }

        GameCanvas.sendYesNo(Strings.buyPrompt() + " " + this.owner.mode + " cái với giá " + priceText + "?",
                new ConfirmBuyAction(this.owner));
    }
}
