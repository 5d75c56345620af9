package game0;

/**
 * The room's right command while its item menu holds the screen: leaves that menu.
 */
final class LeaveAction implements Action {
    private final RoomScreen owner;

    public LeaveAction(RoomScreen owner) {
        this.owner = owner;
    }

    public void run() {
        RoomScreen.setLocked(this.owner, false);
    }
}
