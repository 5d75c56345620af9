/*
 * Shows a dialog when no equipment is known; otherwise marks the menu as entered from the
 * equipment list and opens EquipListScreen over the game menu.
 */
package game3;

final class CheckPlayersCommand implements CommandAction {
    private MenuListener owner;

    CheckPlayersCommand(MenuListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (EquipPanel.allEquips.size() == 0) {
            GameCanvas.sendDialog(Strings.noEquipmentText());
        } else {
            this.owner.menu.fromEquipList = true;
            EquipListScreen.instance.onSetScreen(GameMenuScreen.instance);
        }
    }
}
