package game1;

final class BackAction
        implements Action {

    private SlotGridScreen nNow;
    private BoardRoomScreen room;

    BackAction(SlotGridScreen nNow) {
        this.nNow = nNow;
    }

    /** The room's item panel: opens the item menu, and once it is open puts its item in the slot. */
    BackAction(BoardRoomScreen room) {
        this.room = room;
    }

    @Override
    public final void run() {
        if (this.room != null) {
            if (BoardRoomScreen.isInMenu(this.room)) {
                new ExitAction(this.room).run();
            } else {
                BoardRoomScreen.setInMenu(this.room, true);
            }
            return;
        }
        // When locked, goes back to the saved screen, or to the shared item list when none was
        // saved; otherwise only a status byte is sent.
        if (this.nNow.locked) {
            if (this.nNow.returnScreen != null) {
                this.nNow.returnScreen.show();
            } else {
                RoomSelectScreen.instance.show();
            }
        } else {
            ServerMessenger.getInstance().sendStatus((byte) -2);
        }
    }
}
