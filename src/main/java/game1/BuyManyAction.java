/*
 * Opens the shared input dialog for buying several at once, submitting through
 * SubmitBuyManyAction, then makes it the active input.
 */
package game1;

final class BuyManyAction implements Action {
    final ItemListMenu owner;

    BuyManyAction(final ItemListMenu ShopBuyTab_2) {
        owner = ShopBuyTab_2;
    }

    public void run() {
        GameCanvas.fromInput.show("Mua nhiều", new SubmitBuyManyAction(this),
                new CloseDialogAction(), 1);
        GameCanvas.inputSystem =GameCanvas.fromInput;
    }
}
