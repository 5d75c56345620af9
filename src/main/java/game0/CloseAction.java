package game0;

final class CloseAction implements Action {
    public CloseAction(RoomScreen a0) {
    }
    public void run() {
    }
}
