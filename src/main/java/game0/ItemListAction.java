package game0;

import java.util.Vector;

/** The clan list's menu: one entry, whose ConfirmAction sends the list's kind. */
final class ItemListAction implements Action {
    public ItemListScreen screen;

    public ItemListAction(ItemListScreen screen) {
        this.screen = screen;
    }

    public void run() {
        Vector items = new Vector();
        items.addElement(new MenuCommand(Strings.cancelLabel(), new ConfirmAction(this)));
        GameCanvas.optionMenu.show(items, 0);
    }
}
