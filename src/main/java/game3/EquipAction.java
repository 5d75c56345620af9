/*
 * Sends the selected entry's serverId to the server and shows a wait dialog.
 */
package game3;

/**
 * Equips the selected entry.
 */
final class EquipAction implements CommandAction {
    final ItemListScreen owner;

    EquipAction(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.selectedIndex >= 0 && this.owner.selectedIndex < this.owner.items.size()) {
            // The cast to short keeps only the low 16 bits of serverId.
            ServerMessages.getInstance().sendShort((short) ((PlayerInfo) this.owner.items.elementAt(this.owner.selectedIndex)).serverId);
            GameCanvas.sendDialogWating(Strings.waitText());
        }
    }
}
