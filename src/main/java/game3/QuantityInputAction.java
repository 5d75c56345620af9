package game3;

/**
 * Opens the quantity input on the shop screen for the chosen index, prefilled with 1.
 */
class QuantityInputAction implements CommandAction
{

    private EquipShopScreen screen;

    private int amount;

    public QuantityInputAction(EquipShopScreen screen, int amount)
    {
        this.screen = screen;
        this.amount = amount;
    }

    @Override
    public void run()
    {
        screen.noIndex = amount;
        screen.defaultStep = 1;
        GameCanvas.fromInput.show("Nh\u1eadp S\u1ed1 L\u01b0\u1ee3ng", new BetAmountCommand(screen), new InputCancelAction(), 1);
        // Prefills 1 so an unedited entry submits a valid quantity.
        GameCanvas.fromInput.inputField.setText("1");
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
