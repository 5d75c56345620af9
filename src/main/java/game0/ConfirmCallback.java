package game0;

final class ConfirmCallback implements Action {
    public void run() {
    }
    public ConfirmCallback(Director a0) {
    }
}
