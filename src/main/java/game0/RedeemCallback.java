package game0;

final class RedeemCallback implements Action {
    public void run() {
    }
    public RedeemCallback(String[] a0, String a1) {
    }
}
