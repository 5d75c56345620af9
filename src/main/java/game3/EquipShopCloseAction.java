package game3;

/**
 * Closes the item shop and returns to the screen it was opened from.
 */
final class EquipShopCloseAction implements CommandAction {
    final EquipShopScreen owner;

    EquipShopCloseAction(EquipShopScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameMenuScreen.instance.onShow();
    }
}
