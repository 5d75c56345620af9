/*
 * Opens an option list holding just the two commands given at construction, first then second, for
 * a two-way choice.
 */
package game3;

import java.util.Vector;

final class PairCommand implements CommandAction {
    private final Command firstItem;
    private final Command secondItem;

    PairCommand(Command firstItem, Command secondItem) {
        this.firstItem = firstItem;
        this.secondItem = secondItem;
    }

    @Override
    public final void run() {
        Vector vector = new Vector();
        vector.addElement(this.firstItem);
        vector.addElement(this.secondItem);
        GameCanvas.optionList.open(vector, 0);
    }
}
