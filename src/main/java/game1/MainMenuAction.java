package game1;

import java.util.Vector;

/**
 * Opens the list menu with remove, clear, message and send actions.
 */
final class MainMenuAction implements Action {
    final ItemListScreen3 owner;

    MainMenuAction(ItemListScreen3 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final Vector items = new Vector();

        // The menu order here is the order the popup shows.
        items.addElement(new MenuCommand2(Strings.getRemoveLabel(), new RemoveItemAction(this)));
        items.addElement(new MenuCommand2(Strings.getClearLabel(), new ClearListAction(this)));
        items.addElement(new MenuCommand2(Strings.getMessageLabel(), new ShowMessageAction2()));
        items.addElement(new MenuCommand2(Strings.getSendLabel(), new SendRequestAction(this)));

        GameCanvas.scrollMenu.show(items, 0);
    }
}
