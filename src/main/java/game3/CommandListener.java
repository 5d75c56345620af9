package game3;

/**
 * Closes the item shop and returns to the screen it was opened from.
 */
final class CommandListener implements CommandAction {
    final EquipShopScreen owner;

    CommandListener(EquipShopScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameMenuScreen.instance.onShow();
    }
}
