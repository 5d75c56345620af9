/*
 * For the selected room-list entry, sends its index to the server and shows a waiting dialog,
 * unless that index equals the local player's id.
 */
package game2;

final class SelectedItemAction implements Command {
    private OptionsMenuAction view;

    SelectedItemAction(OptionsMenuAction view) {
        this.view = view;
    }

    @Override
    public final void run() {
        RoomListScreen roomListScreen = view.owner;

        ShopEntry entry = (ShopEntry) roomListScreen.items.elementAt(roomListScreen.selectedIndex);

        roomListScreen = view.owner;
        int idx = roomListScreen.selectedIndex;
        if (idx >= 0 && idx < roomListScreen.items.size()) {
            // Picking one's own entry sends nothing and shows no dialog.
            if (entry.index != TerrainMidlet.myInfo.playerId) {
                PacketSender.getInstance().sendIntOp32(entry.index);
                GameCanvas.sendDialogWating(Strings.getWaitingText() + "...");
            }
        }
    }
}
