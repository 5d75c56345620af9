package game0;

final class VoteAction implements Action {
    public VoteAction(RoomScreen a0) {
    }
    public void run() {
    }
}
