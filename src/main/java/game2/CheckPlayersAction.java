/*
 * Opens the equipment screen from the main menu when EquipMenu holds any items, otherwise shows a
 * no-items dialog. It marks the owning equip menu as closing before switching screens.
 */
package game2;

final class CheckPlayersAction
implements Command {
    private EquipMenuAction owner;

    CheckPlayersAction(EquipMenuAction menuAction) {
        this.owner = menuAction;
    }

    @Override
    public final void run() {
        if (EquipMenu.allItems.size() == 0) {
            GameCanvas.sendDialog(Strings.noItemsMessage());
        } else {
            this.owner.owner.closing = true;
            EquipScreen.instance.onEnterFrom(MainMenuScreen.instance);
        }
    }
}
