/*
 * Sends the owner's selected index to the server, then shows a waiting dialog.
 */
package game3;

/**
 * Picks the selected entry of the list.
 */
final class ItemListener implements CommandAction {
    final ItemDetailScreen owner;

    ItemListener(ItemDetailScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Narrowed to a byte, so indexes above 127 become negative.
        ServerMessages.getInstance().sendByteE((byte) this.owner.selectedIndex);
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
