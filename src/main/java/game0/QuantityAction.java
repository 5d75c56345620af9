package game0;

final class QuantityAction implements Action {
    public void run() {
    }
    public QuantityAction(BuyManyAction a0) {
    }
}
