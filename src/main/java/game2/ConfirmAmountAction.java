/*
 * Reads the purchase quantity typed into the shared input dialog and stores it in the equipment
 * shop screen's firstIndex. It then asks a yes/no question built from that quantity and the price
 * in the chosen currency, and a yes runs BuyQuantityAction on the same screen.
 */
package game2;

class ConfirmAmountAction
implements Command {
    private EquipShopScreen owner;

    public ConfirmAmountAction(EquipShopScreen screen) {
        this.owner = screen;
    }

    @Override
    public void run() {
        int amount;
        try {
            amount = Integer.parseInt(GameCanvas.fromInput.textBox.getText());
            // Blank or non-numeric text throws and lands in the catch, while zero or negative
            // numbers are raised here, so firstIndex is always at least 1; typing -5 stores 1.
            if (amount < 1) {
                amount = 1;
            }
            this.owner.firstIndex = amount;
        }
        catch (Exception e) {
            this.owner.firstIndex = 1;
        }
        GameCanvas.clean();
        String priceText;
        // A lastIndex of 0 selects the xu price, and any other value selects the lượng price.
        if (this.owner.lastIndex == 0) {
            StringBuilder stringBuilder = new StringBuilder();
            // The price text is the selected item's enhanceLevel or upgradeLevel followed by the
            // unit label; the quantity is not multiplied in.
            stringBuilder.append(this.owner.selectedItem.enhanceLevel);
            stringBuilder.append(Strings.coinUnit());
            priceText = stringBuilder.toString();
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.owner.selectedItem.upgradeLevel);
            stringBuilder.append(Strings.goldUnit());
            priceText = stringBuilder.toString();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Strings.buyQuestionPrefix());
        stringBuilder.append(" ");
        stringBuilder.append(this.owner.firstIndex);
        stringBuilder.append(" c\u00e1i v\u1edbi gi\u00e1 ");
        stringBuilder.append(priceText);
        stringBuilder.append("?");
        String question = stringBuilder.toString();
        GameCanvas.sendYesNo(question, new BuyQuantityAction(this.owner));
    }
}
