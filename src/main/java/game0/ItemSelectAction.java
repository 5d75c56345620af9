package game0;

/**
 * Runs when a message in the owner's inbox is chosen, and sends a request for its sender unless
 * the sender is the local player.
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
        // Nothing is sent when the message's sender is the local player.
        if (item.senderId == TerrainMidlet.myInfo.id) {
            return;
        }
        PacketSender.getInstance().sendIntAlt(item.senderId);
        GameCanvas.sendDialogWating(new StringBuilder().append(Strings
                .requestingText()).append("...").toString());
    }
}
