package game3;

final class PurchaseAction implements CommandAction {

    private ListMenu owner;
    private PlayerMapScreen room;

    PurchaseAction(ListMenu screen) {
        owner = screen;
    }

    /** The waiting room's item slots: opens the item grid for the chosen slot, then puts the grid's item there. */
    PurchaseAction(PlayerMapScreen room) {
        this.room = room;
    }

    @Override
    public final void run() {
        if (room != null) {
            if (PlayerMapScreen.isGridActive(room)) {
                room.selections[PlayerMapScreen.getSelectedSlot(room)] = SpinScreen.reelAt(PlayerMapScreen.itemGrid.cursor).kind;
            }
            PlayerMapScreen.setGridActive(room, !PlayerMapScreen.isGridActive(room));
            return;
        }
        // The priority field holds the room id sent to the server; -1 (a group header) sends
        // nothing.
        byte roomId = ((MenuItem) owner.items.elementAt(owner.selected)).priority;

        if (roomId != -1) {
            ServerMessages.getInstance().sendBoardsRequest(roomId);
            GameCanvas.sendDialogWating(Strings.waitingText());

            // Resets the shared scroll and grid position before the reply arrives.
            GameStrings.scrollY = 0;
            GameStrings.rowIndex = 0;
            GameStrings.colIndex = 0;

            PlayerMapScreen.mapType = ((MenuItem) owner.items.elementAt(owner.selected)).group;
        }
    }
}
