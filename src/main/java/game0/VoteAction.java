package game0;

/**
 * The item panel's right command: opens the item menu for the highlighted slot, and once it is
 * open, puts the menu's item in that slot (as LeaveAction).
 */
final class VoteAction implements Action {
    private final RoomScreen owner;

    public VoteAction(RoomScreen owner) {
        this.owner = owner;
    }
    public void run() {
        if (RoomScreen.isLocked(owner)) new LeaveAction(owner).run();
        else RoomScreen.setLocked(owner, true);
    }
}
