package game4;

/** Sells the items marked in the list. */
final class SellMarkedAction implements Action {
    final ItemListScreen4 owner;

    SellMarkedAction(ItemListScreen4 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        new FlushQueueAction(this.owner).run();
    }
}
