package game0;

/**
 * Yes in the spin item's price choice: buys with the first price (SendRequestAction2, the no,
 * buys with the second).
 */
final class BuyConfirmAction implements Action {
    private final ScreenHolder owner;

    public BuyConfirmAction(ScreenHolder owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.owner.buy((byte) 0, SpinScreen.currentItem().kind, SpinScreen.amount);
    }
}
