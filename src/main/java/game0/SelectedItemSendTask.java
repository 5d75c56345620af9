/*
 * Sends the entry at the screen's selected position as the entry's timestamp cut to a byte, the
 * fixed value 2, and the index.
 */
package game0;

// Sends the currently selected item together with its index
final class SelectedItemSendTask implements Action {
    private ItemSelectScreen menu;

    SelectedItemSendTask(ItemSelectScreen screen) {
        this.menu = screen;
    }

    @Override
    public final void run() {
        // The selected value must be a valid index into items, since elementAt throws otherwise.
        MenuData item = (MenuData)this.menu.items.elementAt(this.menu.selected);
        // Only the low 8 bits are kept, so index 300 goes out as 44.
        PacketSender.getInstance().sendByteTriple((byte)((int)item.timestamp), (byte)2, (byte)this.menu.selected);
    }
}
