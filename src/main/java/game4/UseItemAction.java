package game4;

/** Uses the selected item of the list. */
final class UseItemAction implements Action {
    final ItemListScreen owner;

    UseItemAction(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.applySelected();
    }
}
