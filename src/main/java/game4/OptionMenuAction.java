/*
 * Builds the options menu for an item list screen according to its list mode.
 */
package game4;

import java.util.Vector;

final class OptionMenuAction implements Action {
    private ItemListScreen target;

    OptionMenuAction(ItemListScreen target) {
        this.target = target;
    }

    @Override
    public final void run() {
        Vector vector = new Vector();
        // In mode 2, close (only under the battle menu) and use appear only for a valid selection,
        // and firstMenu always comes last; other modes offer back and equip.
        if (this.target.listMode == 2) {
            if (this.target.selectedIndex >= 0 && this.target.selectedIndex < this.target.items.size()) {
                if (this.target.parentScreen == BattleMenu.instance) {
                    vector.addElement(this.target.closeMenu);
                }
                vector.addElement(this.target.useMenu);
            }
            vector.addElement(this.target.firstMenu);
        } else {
            vector.addElement(this.target.backMenu);
            vector.addElement(this.target.equipMenu);
        }
        GameCanvas.listMenu.show(vector, 0);
    }
}
