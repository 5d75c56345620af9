package game0;

final class LeaveAction implements Action {
    public void run() {
    }
    public LeaveAction(RoomScreen a0) {
    }
}
