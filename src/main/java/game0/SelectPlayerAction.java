package game0;

final class SelectPlayerAction implements Action {
    public void run() {
    }
    public SelectPlayerAction(PlayerInfo a0) {
    }
}
