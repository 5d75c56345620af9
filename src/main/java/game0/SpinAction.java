package game0;

final class SpinAction implements Action {
    public SpinAction(SpinScreen a0) {
    }
    public void run() {
    }
    public SpinAction() {
    }
}
