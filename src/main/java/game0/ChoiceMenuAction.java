/*
 * Action that opens the option menu at index 0 with two commands: the owning equip screen's own
 * menu command first, then an item option entry whose action holds a reference back to this
 * object.
 */
package game0;

import java.util.Vector;

final class ChoiceMenuAction implements Action {
    final EquipScreen owner;

    ChoiceMenuAction(EquipScreen equipScreen) {
        this.owner = equipScreen;
    }

    @Override
    public final void run() {
        Vector<MenuCommand> vector = new Vector<MenuCommand>();
        vector.addElement(this.owner.menuCommand);
        vector.addElement(new MenuCommand(Strings.itemOptionLabel(), new ItemOptionAction(this)));
        GameCanvas.optionMenu.open(vector, 0);
    }
}
