/*
 * Sends request byte 2 with the equip menu's selected item id, cast to int, then shows the waiting
 * dialog.
 */
package game3;

/**
 * Renews the selected piece of equipment.
 */
final class RenewAction implements CommandAction {
    final EquipMenuAction owner;

    RenewAction(EquipMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ServerMessages.getInstance().sendByteInt((byte) 2, (int) this.owner.menu.getSelected().itemId);
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
