/*
 * Shows a dialog with the selected player's name, level and money, taken from the owner's list.
 */
package game3;

/**
 * Shows the selected player's name, level and money.
 */
final class DetailAction implements CommandAction {
    final ItemListScreen owner;

    DetailAction(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // A selection outside the list does nothing, which covers -1 and an empty list.
        if (this.owner.selectedIndex >= 0 && this.owner.selectedIndex < this.owner.items.size()) {
            PlayerInfo player = (PlayerInfo) this.owner.items.elementAt(this.owner.selectedIndex);
            GameCanvas.sendDialog(player.name + "\n" + Strings.levelLabel() + ": " + player.level + "\n" + player.money + Strings.xuUnit());
        }
    }
}
