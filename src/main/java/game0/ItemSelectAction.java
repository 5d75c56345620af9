package game0;

/**
 * Runs when an item in the owner's list screen is chosen, and sends a request for that item unless
 * its price field equals the local player's id.
 */
final class ItemSelectAction implements Action {
    private MainMenuAction owner;

    ItemSelectAction(MainMenuAction _owner) {
         this.owner = _owner;
    }

    @Override
    public final void run() {
        InboxScreen _screen = this.owner.screen;
        // An out-of-range selection, including an empty list, sends nothing.
        if (_screen.selectedIndex < 0 || _screen.selectedIndex >= _screen.items
                .size()) {
            return;
        }
        InboxEntry item = (InboxEntry)_screen.items.elementAt(_screen.selectedIndex);
        // Nothing is sent when the item's price field equals the local player's id.
        if (item.price == TerrainMidlet.myInfo.id) {
            return;
        }
        PacketSender.getInstance().sendIntAlt(item.price);
        GameCanvas.sendDialogWating(new StringBuilder().append(Strings
                .requestingText()).append("...").toString());
    }
}
