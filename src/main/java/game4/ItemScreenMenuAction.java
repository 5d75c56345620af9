/*
 * Shows a list menu with one numbered entry per item of the owning screen.
 */
package game4;

import java.util.Vector;

final class ItemScreenMenuAction implements Action {
    final ItemScreen owner;

    ItemScreenMenuAction(ItemScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Vector vector = new Vector();
        int next;
        for (int index = 0; index < this.owner.items.size(); index = next) {
            StringBuilder builder = new StringBuilder();
            builder.append(Strings.itemLabel());
            builder.append(" ");
            // Labels are 1-based while the select action gets the 0-based index: three items give
            // labels 1 to 3 for indexes 0 to 2.
            next = index + 1;
            builder.append(next);
            vector.addElement(new Command(builder.toString(), new ItemScreenSelectAction(this, index)));
        }
        GameCanvas.listMenu.show(vector, 0);
    }
}
