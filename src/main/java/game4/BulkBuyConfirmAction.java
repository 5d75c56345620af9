package game4;

/** Buys the typed number of the selected item at once. */
final class BulkBuyConfirmAction implements Action {
    final BulkBuyAction owner;

    BulkBuyConfirmAction(BulkBuyAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        BuyManyConfirmAction.buy(this.owner.owner);
    }
}
