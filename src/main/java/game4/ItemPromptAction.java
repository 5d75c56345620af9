package game4;

/** Confirms the prompt of the item list. */
final class ItemPromptAction implements Action {
    final ItemListScreen4 owner;

    ItemPromptAction(ItemListScreen4 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        new ItemConfirmAction(this.owner).run();
    }
}
