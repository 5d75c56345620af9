/*
 * Shows an options menu holding exactly the two commands given at construction, in that order,
 * with the first one selected at index 0.
 */
package game0;

import java.util.Vector;

final class ShowTwoOptionsAction implements Action {
    private final Command first;
    private final Command second;
    
    ShowTwoOptionsAction(final Command first, final Command second) {
        this.first = first;
        this.second = second;
    }
    
    @Override
    public final void run() {
        final Vector vector = new Vector<MenuCommand>();
        vector.addElement(this.first);
        vector.addElement(this.second);
        GameCanvas.optionMenu.showMenu(vector, 0);
    }
}
