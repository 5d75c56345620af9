/*
 * Sends a room request for the selected entry's level, shows a waiting dialog, moves the board
 * list's scroll and selection back to the top, and stores the entry's priority as the board room's
 * game mode.
 */
package game1;

final class EnterRoomAction implements Action {
    private RoomSelectScreen owner;

    EnterRoomAction(RoomSelectScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final byte level = ((MenuItem) this.owner.items.elementAt(this.owner.selectedIndex)).level;

        // Entries whose level is -1 do nothing when chosen.
        if (level != -1) {
            ServerMessenger.getInstance().sendRoom(level);

            GameCanvas.sendDialogWating(Strings.getWaitingText());
            BoardListScreen.scrollOffset = 0;
            BoardListScreen.scrollTarget = 0;
            BoardListScreen.selectedIndex = 0;

            BoardRoomScreen.gameMode = ((MenuItem) owner.items.elementAt(owner.selectedIndex)).priority;
        }
    }
}
