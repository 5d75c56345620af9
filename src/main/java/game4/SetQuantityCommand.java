/*
 * An Action that stores its quantity as the inventory screen's pending index, switches that screen
 * to mode 1, and opens the shared input form with ConfirmQuantityAction and NullValidator. The
 * form is pre-filled with 1 and becomes the active input system.
 */
package game4;

class SetQuantityCommand implements Action {
    private InventoryScreen owner;
    private int quantity;

    public SetQuantityCommand(InventoryScreen owner, int quantity) {
        this.owner = owner;
        this.quantity = quantity;
    }

    @Override
    public void execute() {
        InventoryScreen screen = this.owner;
        screen.pendingIndex = this.quantity;
        screen.mode = 1;
        GameCanvas.fromInput.open("Nhập Số Lượng", new ConfirmQuantityAction(screen), new NullValidator(), 1);
        GameCanvas.fromInput.itemList.setText("1");
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
