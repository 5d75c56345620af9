package game0;

import java.util.Vector;

final class ShowMenuAction3 implements Action {
    final ItemListScreen3 owner;
    private final MenuItem2 first;
    private final MenuItem2 second;

    ShowMenuAction3(ItemListScreen3 owner, MenuItem2 first, MenuItem2 second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Vector menu = new Vector();
        if (this.owner.getSelectedItem().name.startsWith(Strings.getPrefix())) {
            menu.addElement(new MenuItem2(Strings.getLabel(), new StatusSendTask(this)));
        }

        menu.addElement(this.first);
        menu.addElement(this.second);
        GameCanvas.optionMenu.show(menu, 0);
    }
}
