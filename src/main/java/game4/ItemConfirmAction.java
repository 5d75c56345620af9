/*
 * Closes the current menu, then sends the selected item's id as a byte-int message tagged 1.
 */
package game4;

/** Confirms the item choice and sends it. */
final class ItemConfirmAction implements Action {
    final ItemListScreen4 owner;

    ItemConfirmAction(ItemListScreen4 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Clearing comes first, so the menu closes even when nothing is selected and no message is
        // sent.
        GameCanvas.clean();
        ItemData item = this.owner.getSelectedItem();
        if (item != null) {
            MessageSender.getInstance().sendByteInt((byte) 1, (int) item.itemId);
        }
    }
}
