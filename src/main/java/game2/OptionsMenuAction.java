package game2;

import java.util.Vector;

/**
 * Shows the room-list options menu with four entries that act on the owning screen.
 */
final class OptionsMenuAction implements Command {
    final RoomListScreen owner;

    OptionsMenuAction(RoomListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        Vector options = new Vector();
        options.addElement(new MenuItem2(Strings.removeLabel(), new RemoveItemAction(this)));
        options.addElement(new MenuItem2(Strings.clearLabel(), new ClearListAction(this)));
        options.addElement(new MenuItem2(Strings.dialogLabel(), new ShowDialogCommand()));
        options.addElement(new MenuItem2(Strings.selectedLabel(), new SelectedItemAction(this)));
        GameCanvas.menu.show(options, 0);
    }
}
