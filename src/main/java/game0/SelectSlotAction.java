package game0;

final class SelectSlotAction implements Action {
    public SelectSlotAction(InventoryScreen a0) {
    }
    public void run() {
    }
}
