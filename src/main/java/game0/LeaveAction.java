package game0;

/**
 * The room's right command while its item menu holds the screen: puts the menu's item in the
 * highlighted slot (sent with the ready, 68) and leaves that menu.
 */
final class LeaveAction implements Action {
    private final RoomScreen owner;

    public LeaveAction(RoomScreen owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.slotStates[RoomScreen.getCursor(this.owner)] = RoomScreen.itemMenu.selected;
        RoomScreen.setLocked(this.owner, false);
    }
}
