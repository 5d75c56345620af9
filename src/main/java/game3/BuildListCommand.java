/*
 * Opens an option list with one numbered entry per item in the owner's list, labelled from 1 up,
 * each running ItemAction with that item's zero-based index.
 */
package game3;

import java.util.Vector;

final class BuildListCommand implements CommandAction {
    final ItemDetailScreen owner;

    BuildListCommand(ItemDetailScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Vector vector = new Vector();

        for(int i = 0; i < this.owner.items.size(); ++i) {
            vector.addElement(new Command(Strings.itemText() + " " + (i + 1), new ItemAction(this, i)));
        }

        GameCanvas.optionList.open(vector, 0);
    }
}
