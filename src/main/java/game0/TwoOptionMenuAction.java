package game0;

import java.util.Vector;

final class TwoOptionMenuAction implements Action {
    private final MenuItem2 first;
    private final MenuItem2 second;

    TwoOptionMenuAction(MenuItem2 first, MenuItem2 second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Vector<MenuItem2> vector = new Vector<MenuItem2>();
        vector.addElement(this.first);
        vector.addElement(this.second);
        // The same two item objects are reused on every run, in constructor order.
        GameCanvas.optionMenu.open(vector, 2);
    }
}
