/*
 * Action that opens the option menu with the two stored commands in order, passing 2 to open where
 * the other menu-building actions pass 0.
 */
package game0;

import java.util.Vector;

final class TwoOptionMenuAction implements Action {
    private final MenuCommand first;
    private final MenuCommand second;

    TwoOptionMenuAction(MenuCommand first, MenuCommand second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Vector<MenuCommand> vector = new Vector<MenuCommand>();
        vector.addElement(this.first);
        vector.addElement(this.second);
        GameCanvas.optionMenu.open(vector, 2);
    }
}
