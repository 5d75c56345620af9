package game3;

/**
 * Confirms the pending choice of the item list, then refreshes it.
 */
final class ConfirmCallback implements Command2 {
    final ItemListScreen3 owner;

    ConfirmCallback(ItemListScreen3 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        this.owner.onShow();
    }
}
