/*
 * Sends the dbKey of the owner menu's selected item to the server; with no item selected nothing
 * is sent.
 */
package game1;

/**
 * Uses the selected inventory item: 104 [1] with its key from 101.
 */
final class UseAction implements Action {
    final EquipMenu owner;

    UseAction(EquipMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameCanvas.clean();
        Item item = this.owner.getSelectedItem();
        if (item != null) {
            ServerMessenger.getInstance().sendArrayOrShort((byte) 1, new int[] {item.dbKey}, (short) 0, (byte) 0);
        }
    }
}
