package game0;

final class SpinDialog implements Action {
    public SpinMenuAction panel;
    public int mode;
    public SpinDialog(SpinMenuAction a0, byte a1) {
    }
    public void run() {
    }
}
