package game0;

/**
 * The clan list's "Chi tiết": asks for the selected clan (SelectHistoryAction, 117); its answer
 * opens the detail view (mode 1).
 */
final class ShowItemInfoAction implements Action {
    private final ItemListScreen owner;

    public ShowItemInfoAction(ItemListScreen owner) {
        this.owner = owner;
    }
    public void run() {
        if (this.owner.items.size() == 0) {
            return;
        }
        new SelectHistoryAction(this.owner).run();
    }
}
