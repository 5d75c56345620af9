/*
 * In quantity mode, leaves that mode, zeroes the selected item's maxCount and restores the action
 * command; otherwise marks the shop finished.
 */
package game0;

final class SelectAction implements Action {
    private ItemShopScreen owner;

    SelectAction(ItemShopScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.quantityMode) {
            owner.quantityMode = false;
            owner.getSelectedItem().maxCount = 0L;
            owner.centerCommand = owner.actionCommand;
            return;
        }
        owner.finished = true;
    }
}
