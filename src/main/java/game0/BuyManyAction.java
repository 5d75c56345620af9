/*
 * Opens the shared text input for a multi-buy quantity and makes it the active input system.
 */
package game0;

final class BuyManyAction implements Action {

    BuyManyAction(ItemShopScreen owner) {
        this.owner = owner;
    }

    public void run() {
        GameCanvas.fromInput.open("Mua nhi\u1ec1u", new QuantityAction(this), new CancelAction(), 1);
        // Set after open, so that key handling goes to the form that was just prepared.
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
    final ItemShopScreen owner;
}
