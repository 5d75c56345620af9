/*
 * Offers two choices for one level list entry: upgrade it or select it. The entry is fixed when
 * this action is built, and both follow-up actions receive this action.
 */
package game3;

import java.util.Vector;

/**
 * The level list's menu: raise the selected entry's level, or send it.
 */
final class OpenAction implements CommandAction {
    final LevelListScreen screen;
    final LevelItem target;

    OpenAction(LevelListScreen screen) {
        this.screen = screen;
        // An index at or past the list's end gives a new empty LevelItem, so target is never null.
        this.target = screen.items.size() > screen.selectedIndex ? (LevelItem) screen.items.elementAt(screen.selectedIndex) : new LevelItem();
    }

    @Override
    public final void run() {
        Vector items = new Vector();
        items.addElement(new Command(Strings.upgradeLabel(), new LevelUpAction(this)));
        items.addElement(new Command(Strings.selectLabel(), new ShowDialogAction(this)));
        GameCanvas.optionList.show(items, 0);
    }
}
