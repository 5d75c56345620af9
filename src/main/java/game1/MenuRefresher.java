package game1;

/**
 * Asks the server for the list again.
 */
final class MenuRefresher implements Action {
    final ItemListScreen owner;

    MenuRefresher(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.changed = true;
        this.owner.nextOption();
    }
}
