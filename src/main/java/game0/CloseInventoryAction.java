package game0;

final class CloseInventoryAction implements Action {
    public CloseInventoryAction(InventoryScreen a0) {
    }
    public void run() {
    }
}
