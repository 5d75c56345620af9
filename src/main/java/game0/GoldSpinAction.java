package game0;

final class GoldSpinAction implements Action {
    public void run() {
    }
    public GoldSpinAction(SpinMenuAction a0) {
    }
}
