/*
 * Builds and shows a four-entry popup menu for a RoomListScreen. Three of the entries' actions
 * receive this object, and through it the owning screen.
 */
package game2;

import java.util.Vector;

final class OptionsMenuAction implements Command {
    final RoomListScreen owner;

    OptionsMenuAction(RoomListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        Vector options = new Vector();
        options.addElement(new MenuCommand(Strings.removeLabel(), new RemoveItemAction(this)));
        options.addElement(new MenuCommand(Strings.clearLabel(), new ClearListAction(this)));
        options.addElement(new MenuCommand(Strings.dialogLabel(), new ShowDialogCommand()));
        options.addElement(new MenuCommand(Strings.selectedLabel(), new SelectedItemAction(this)));
        GameCanvas.menu.show(options, 0);
    }
}
