/*
 * Opens the quantity prompt for a purchase. It writes the chosen currency onto the shop screen and
 * resets buyQuantity to 1. It then shows the numeric input prefilled with "1", with submit and
 * cancel actions, and makes that input the active input system.
 */
package game3;

class QuantityInputAction implements CommandAction
{

    private EquipShopScreen screen;

    private int currency;

    public QuantityInputAction(EquipShopScreen screen, int currency)
    {
        this.screen = screen;
        this.currency = currency;
    }

    @Override
    public void run()
    {
        screen.currency = currency;
        screen.buyQuantity = 1;
        GameCanvas.fromInput.show("Nh\u1eadp S\u1ed1 L\u01b0\u1ee3ng", new BuyQuantitySubmitAction(screen), new InputCancelAction(), 1);
        GameCanvas.fromInput.inputField.setText("1");
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
