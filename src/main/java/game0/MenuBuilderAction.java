/*
 * Action that builds the outfit screen's option menu. When items are displayed it may add a renew
 * entry and always adds a description entry. A check-party entry is always added last, and the
 * menu opens at index 0. getSelected is only reached when the list is non-empty.
 */
package game0;

import java.util.Vector;

final class MenuBuilderAction
implements Action {
    final OutfitScreen owner;

    MenuBuilderAction(OutfitScreen equipScreen2) {
        this.owner = equipScreen2;
    }

    @Override
    public final void run() {
        Vector<MenuCommand> vector = new Vector<MenuCommand>();
        if (this.owner.displayedItems.size() != 0) {
            // Renew is offered only when the selected item has run out (expiry 0).
            if (this.owner.getSelected().expiry == 0) {
                vector.addElement(new MenuCommand("Gia h\u1ea1n", new RenewAction(this)));
            }
            vector.addElement(new MenuCommand(Strings.itemOptionLabel(), new ShowDescriptionAction(this)));
        }
        vector.addElement(new MenuCommand(Strings.checkPartyLabel(), new CheckPartyAction(this)));
        GameCanvas.optionMenu.open(vector, 0);
    }
}
