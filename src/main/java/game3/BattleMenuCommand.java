/*
 * Builds the menu-key option list for the item list screen and opens it. The entries depend on the
 * owner's mode and on whether its selection points at an item.
 */
package game3;

import java.util.Vector;

final class BattleMenuCommand implements CommandAction {

    private ItemListScreen owner;

    BattleMenuCommand(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Vector vector = new Vector();
        // In mode 2, use is always offered. Detail needs a selected index inside items, and drop
        // also needs the owner to be shown over the game menu.
        if (this.owner.mode == 2) {
            if (this.owner.selectedIndex >= 0 && this.owner.selectedIndex < this.owner.items.size()) {
                if (this.owner.screen == GameMenuScreen.instance) {
                    vector.addElement(this.owner.dropCommand);
                }

                vector.addElement(this.owner.detailCommand);
            }

            vector.addElement(this.owner.useCommand);
        } else {
            vector.addElement(this.owner.backCommand);
            vector.addElement(this.owner.equipCommand);
        }

        GameCanvas.optionList.open(vector, 0);
    }
}
