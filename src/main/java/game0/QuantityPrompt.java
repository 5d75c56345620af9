/*
 * Action that stores its value on the equip shop screen and opens the input form prefilled with 1.
 * PriceDialogAction handles confirm, ExitAction handles cancel, and the form becomes the active
 * input system.
 */
package game0;

class QuantityPrompt implements Action 
{
    private EquipShopScreen owner;

    private int value;

    public QuantityPrompt(final EquipShopScreen owner, final int value) 
    {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() 
    {
        this.owner.defaultIndex = this.value;
        this.owner.sortMode = 1;

        GameCanvas.fromInput.show("Nh\u1eadp S\u1ed1 L\u01b0\u1ee3ng", new PriceDialogAction(this.owner), new ExitAction(), 1);
        GameCanvas.fromInput.inputField.setText("1");
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
