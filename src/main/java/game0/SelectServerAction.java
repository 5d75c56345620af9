package game0;

final class SelectServerAction implements Action {
    public void run() {
    }
    public SelectServerAction(PlayerInfo a0) {
    }
}
