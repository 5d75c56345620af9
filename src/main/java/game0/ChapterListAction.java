/*
 * Builds an option menu with one numbered chapter entry for each item of the owning select screen,
 * and shows it with index 0 selected.
 */
package game0;

import java.util.Vector;

final class ChapterListAction implements Action {
    final ItemSelectScreen owner;
    
    ChapterListAction(final ItemSelectScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        final Vector vector = new Vector<MenuCommand>();
        for (int i = 0; i < this.owner.items.size(); ++i) {
            // Labels count from one and indexes from zero: with three items the entries read
            // prefix 1, 2 and 3, and each ChapterSelectAction gets 0, 1 or 2.
            vector.addElement(new MenuCommand(Strings.chapterPrefix() + " " + (i + 1), new ChapterSelectAction(this, i)));
        }
        GameCanvas.optionMenu.showMenu(vector, 0);
    }
}
