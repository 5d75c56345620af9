/*
 * Command that opens the shared input form for a bulk purchase, with confirm and cancel actions,
 * and makes it the active input.
 */
package game2;

final class BulkBuyAction implements Command {

    BulkBuyAction(ItemShopScreen ui) {
        owner = ui;
    }

    @Override
    public void run() {
        GameCanvas.fromInput.open("Mua nhiều", new BulkBuyConfirmAction(this), new CancelAction(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
    final ItemShopScreen owner;
}
