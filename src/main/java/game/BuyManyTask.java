/*
 * Opens the shared input form for a bulk purchase, confirming through a BuyManyConfirmAction bound
 * to this task, and makes that form the active input system.
 */
package game;

final class BuyManyTask implements Action {

    final InventoryScreen owner;

    BuyManyTask(InventoryScreen owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        GameCanvas.fromInput.open("Mua nhiều", new BuyManyConfirmAction(this), new ClearCanvasQuietAction(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
