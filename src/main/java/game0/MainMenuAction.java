/*
 * Opens the option menu on an InboxScreen with four commands in order: remove, clear, message and
 * select. The remove, clear and select actions are built with this action as their argument, and
 * the menu starts at entry 0.
 */
package game0;

import java.util.Vector;

final class MainMenuAction implements Action {
    final InboxScreen owner;

    MainMenuAction(InboxScreen owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        Vector vec = new Vector();
        vec.addElement(new MenuCommand(Strings.getRemoveLabel(), new RemoveItemAction(this)));
        vec.addElement(new MenuCommand(Strings.getClearLabel(), new ClearListAction(this)));
        vec.addElement(new MenuCommand(Strings.getMessageLabel(), new ShowMessageAction()));
        vec.addElement(new MenuCommand(Strings.getSelectLabel(), new ItemSelectAction(this)));
        GameCanvas.optionMenu.show(vec, 0);
    }
    public InboxScreen screen;
}
