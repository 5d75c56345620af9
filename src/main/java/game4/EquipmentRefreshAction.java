/*
 * Each run calls refresh on the screen held by its MenuBuilderAction owner, recomputing totals
 * without reloading.
 */
package game4;

final class EquipmentRefreshAction implements Action {
    private MenuBuilderAction owner;

    EquipmentRefreshAction(MenuBuilderAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Refreshes the owner's screen in place.
        this.owner.screen.refresh();
    }
}
