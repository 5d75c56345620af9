package game0;

final class PriceConfirmAction implements Action {
    public PriceConfirmAction(ItemListScreen4 a0) {
    }
    public void run() {
    }
}
