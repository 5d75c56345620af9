/*
 * Opens an option list holding the player and shop commands, with a status entry added first when
 * the selected item's name starts with the special prefix.
 */
package game3;

import java.util.Vector;

final class ShowMenuCommand implements Action {
    final ItemScreen owner;
    private final Command playerItem;
    private final Command shopItem;

    ShowMenuCommand(ItemScreen itemScreen, Command playerItem, Command shopItem) {
        this.owner = itemScreen;
        this.playerItem = playerItem;
        this.shopItem = shopItem;
    }

    @Override
    public final void run() {
        Vector vector = new Vector();
        if (this.owner.getSelectedItem().itemName.startsWith(Strings.specialPrefix())) {
            // PlayerStatusTask receives this command, whose owner field is visible across the
            // package.
            vector.addElement(new Command(Strings.statusLabel(), new PlayerStatusTask(this)));
        }
        vector.addElement(this.playerItem);
        vector.addElement(this.shopItem);
        GameCanvas.optionList.open(vector, 0);
    }
}
