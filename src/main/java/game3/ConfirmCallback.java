package game3;

/**
 * Confirms the pending choice of the item list, then refreshes it.
 */
final class ConfirmCallback implements CommandAction {
    final EquipListScreen owner;

    ConfirmCallback(EquipListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        this.owner.onShow();
    }
}
