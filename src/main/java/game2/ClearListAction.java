/*
 * Command that empties, in place, the items vector reached through the options menu action's
 * owner.
 */
package game2;

final class ClearListAction
        implements Command {

    ClearListAction(OptionsMenuAction screen) {
        parent = screen;
    }

    @Override
    public final void run() {
        parent.owner.items.removeAllElements();
    }
    private OptionsMenuAction parent;
}
