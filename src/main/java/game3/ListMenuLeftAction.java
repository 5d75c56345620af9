package game3;

/**
 * The room list's choice: asks for the highlighted room's boards (7).
 */
final class ListMenuLeftAction implements CommandAction {
    final ListMenu owner;

    ListMenuLeftAction(ListMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        new PurchaseAction(this.owner).run();
    }
}
