package game0;

final class BuyConfirmAction implements Action {
    public BuyConfirmAction(ScreenHolder a0) {
    }
    public void run() {
    }
}
