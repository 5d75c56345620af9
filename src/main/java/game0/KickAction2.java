package game0;

final class KickAction2 implements Action {
    public KickAction2(PlayerMenuAction a0) {
    }
    public void run() {
    }
}
