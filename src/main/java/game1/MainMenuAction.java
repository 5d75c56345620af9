/*
 * Runs one of two flows, chosen by the constructor used. Built with a room, it sends a refresh
 * request and shows the main menu. Built with a list screen, it fills a scroll menu whose remove,
 * clear and send actions receive this object so they can reach that screen.
 */
package game1;

import java.util.Vector;

/**
 * Opens the list menu with remove, clear, message and send actions; the room's "Chính" leaves the
 * room (15) for the main menu.
 */
final class MainMenuAction implements Action {
    final ItemListScreen3 owner;
    final BoardRoomScreen room;

    MainMenuAction(ItemListScreen3 owner) {
        this.owner = owner;
        this.room = null;
    }

    MainMenuAction(BoardRoomScreen room) {
        this.owner = null;
        this.room = room;
    }

    @Override
    public final void run() {
        // The room check comes first and returns, so the list menu is built only when no room was
        // given.
        if (this.room != null) {
            ServerMessenger.getInstance().sendRefresh();
            GameCanvas.showMainMenu();
            return;
        }
        final Vector items = new Vector();

        items.addElement(new MenuCommand(Strings.getRemoveLabel(), new RemoveItemAction(this)));
        items.addElement(new MenuCommand(Strings.getClearLabel(), new ClearListAction(this)));
        items.addElement(new MenuCommand(Strings.getMessageLabel(), new ShowMessageAction2()));
        items.addElement(new MenuCommand(Strings.getSendLabel(), new SendRequestAction(this)));

        GameCanvas.scrollMenu.show(items, 0);
    }
}
