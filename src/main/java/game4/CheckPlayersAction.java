/*
 * Opens the item list from the event menu, or shows a dialog when the shared item list is empty.
 */
package game4;

final class CheckPlayersAction implements Action {
    private MenuBuilderAction owner;

    CheckPlayersAction(MenuBuilderAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (EquipmentScreen.allItems.size() == 0) {
            GameCanvas.sendDialog(Strings.emptyListMessage());
        } else {
            // The screen is marked as selecting before the list is entered.
            this.owner.screen.selecting = true;
            ItemListScreen4.instance.onEnter(EventMenuScreen.instance);
        }
    }
}
