/*
 * Opens the shared form input to ask for a buy quantity, with BuyQuantityAction on confirm and
 * CancelAction on dismiss.
 */
package game1;

final class BuyMultipleAction
    implements Action
{

    BuyMultipleAction(ItemListMenu itemlistmenu)
    {
        screen = itemlistmenu;
    }

    @Override
    public void run()
    {
        GameCanvas.fromInput.show("Mua nhiều", new BuyQuantityAction(this), new CancelAction(), 1);
        // Making fromInput the active input system sends key input to the form just shown.
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }

    final ItemListMenu screen;
}
