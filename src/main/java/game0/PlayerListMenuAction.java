/*
 * Builds the options menu for a player list screen from that screen's prebuilt commands, choosing
 * the set by mode, and shows it at index 0.
 */
package game0;

import java.util.Vector;

final class PlayerListMenuAction implements Action {
    private PlayerListScreen screen;
    
    PlayerListMenuAction(final PlayerListScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void run() {
        final Vector vector = new Vector<MenuCommand>();
        // In mode 2, details appear only while the selected index is a valid row, preceded by
        // close when the list's owner is the room screen; select is always added. Any other mode
        // gets back and equip.
        if (this.screen.mode == 2) {
            final int selectedIndex = this.screen.selectedIndex;
            if (selectedIndex >= 0 && selectedIndex < this.screen.items.size()) {
                if (this.screen.ownerScreen == RoomScreen.instance) {
                    vector.addElement(this.screen.cmdClose);
                }
                vector.addElement(this.screen.cmdDetails);
            }
            vector.addElement(this.screen.cmdSelect);
        }
        else {
            vector.addElement(this.screen.cmdBack);
            vector.addElement(this.screen.cmdEquip);
        }
        GameCanvas.optionMenu.showMenu(vector, 0);
    }
}
