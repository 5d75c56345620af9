package game1;

/**
 * Asks the server for the next page of the list.
 */
final class ApplyAction implements Action {
    final ItemListScreen owner;

    ApplyAction(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.nextOption();
    }
}
