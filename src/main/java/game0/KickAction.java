package game0;

final class KickAction implements Action {
    public KickAction(RoomScreen a0) {
    }
    public void run() {
    }
}
