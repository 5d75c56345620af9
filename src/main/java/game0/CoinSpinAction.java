package game0;

final class CoinSpinAction implements Action {
    public CoinSpinAction(SpinMenuAction a0) {
    }
    public void run() {
    }
}
