package game0;

final class MenuListener implements Action {
    public MenuListener(RoomScreen a0) {
    }
    public void run() {
    }
}
