package game0;

final class ConfirmListener implements Action {
    public ConfirmListener(Command a0, Command a1) {
    }
    public void run() {
    }
}
