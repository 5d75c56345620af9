package game4;

/** Selects the item under the cursor. */
final class ItemOptionAction implements Action {
    final ShowMenuAction2 owner;

    ItemOptionAction(ShowMenuAction2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        new ItemListSelectAction(this.owner.screen).run();
    }
}
