/*
 * Shows a list menu holding exactly the two commands passed at construction, first then second.
 */
package game4;

import java.util.Vector;

final class PairDialogAction implements Action {
    private final Command first;
    private final Command second;

    /**
     * Both commands are kept as given and reused on every run.
     */
    PairDialogAction(Command first, Command second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Vector vector = new Vector();
        vector.addElement(this.first);
        vector.addElement(this.second);
        GameCanvas.listMenu.show(vector, 0);
    }
}
