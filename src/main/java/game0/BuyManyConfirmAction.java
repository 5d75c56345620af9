package game0;

final class BuyManyConfirmAction implements Action {
    public BuyManyConfirmAction(BuyManyAction2 a0) {
    }
    public void run() {
    }
}
