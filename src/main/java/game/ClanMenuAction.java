/*
 * Builds the detail page's menu from two fixed options, adding quantity-input and dialog options
 * only when the shown entry's id matches the local player's id, then shows it from index 0.
 */
package game;

import java.util.Vector;

final class ClanMenuAction implements Action {

    final ClanScreen owner;

    ClanMenuAction(ClanScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        Vector items = new Vector();
        items.addElement(new MenuItem(Strings.firstOptionLabel(), new FirstOptionAction()));
        // This option receives the menu action itself, through which it can reach the screen.
        items.addElement(new MenuItem(Strings.secondOptionLabel(), new SecondOptionAction(this)));
        // Extra options only for the player who owns the shown data
        if (owner.data.id == TerrainMidlet.myInfo.id) {
            items.addElement(new MenuItem(Strings.inputOptionLabel(), new OpenQuantityInputAction()));
            items.addElement(new MenuItem(Strings.dialogOptionLabel(), new OpenDialogAction()));
        }
        GameCanvas.menuPanel.show(items, 0);
    }
}
