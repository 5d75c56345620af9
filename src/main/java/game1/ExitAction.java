package game1;

/**
 * Closes the session's connection, then clears the canvas.
 */
final class ExitAction implements Action {
    private SessionScreen owner;
    private BoardRoomScreen room;

    ExitAction(SessionScreen owner) {
        this.owner = owner;
    }

    /** The room's item menu: the highlighted slot takes the menu's item (sent with the ready), and the menu closes. */
    ExitAction(BoardRoomScreen room) {
        this.room = room;
    }

    @Override
    public final void run() {
        if (this.room != null) {
            this.room.slotStates[BoardRoomScreen.getSelectedSlot(this.room)] = BoardRoomScreen.selectionList.selected;
            BoardRoomScreen.setInMenu(this.room, false);
            return;
        }
        this.owner.session.connection.close();
        GameCanvas.clean();
    }
}
