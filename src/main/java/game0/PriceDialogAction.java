/*
 * Takes the quantity typed into the shared input, stores it as the shop's sortMode and asks for
 * confirmation with the matching price. A yes runs PriceConfirmAction.
 */
package game0;

class PriceDialogAction implements Action
{
    private EquipShopScreen owner;
    
    public PriceDialogAction(final EquipShopScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        try {
            int sortMode;
            // Zero, negative and unparsable input all become 1, so typing -3 or abc buys one.
            if ((sortMode = Integer.parseInt(GameCanvas.fromInput.inputField.getText())) <= 0) {
                sortMode = 1;
            }
            this.owner.sortMode = sortMode;
        }
        catch (Exception ex) {
            this.owner.sortMode = 1;
        }
        GameCanvas.clean();
        String price;
        // defaultIndex 0 quotes the gold price; any other value quotes the coin price.
        if (this.owner.defaultIndex == 0) {
            price = this.owner.selectedItem.goldPrice + Strings.goldUnit();
        }
        else {
            price = this.owner.selectedItem.coinPrice + Strings.coinUnit();
        }
        GameCanvas.sendYesNo(Strings.buyPrefix() + " " + this.owner.sortMode + " cái với giá " + price + "?", new PriceConfirmAction(this.owner));
    }
}
