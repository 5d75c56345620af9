/*
 * Shows an option list made of the two given commands, in order, passing 2 where the other menus
 * pass 0.
 */
package game3;

import java.util.Vector;

final class TwoCommandMenuAction implements Action {
    private final Command first;
    private final Command second;
    
    TwoCommandMenuAction(final Command first, final Command second) {
        this.first = first;
        this.second = second;
    }
    
    @Override
    public final void run() {
        final Vector<Command> menuItems = new Vector<Command>();
        menuItems.addElement(this.first);
        menuItems.addElement(this.second);
        GameCanvas.optionList.show(menuItems, 2);
    }
}
