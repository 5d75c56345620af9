package game4;

/** Asks for the room's boards again. */
final class ShowLevelAction implements Action {
    final ItemListScreen3 owner;

    ShowLevelAction(ItemListScreen3 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ItemListScreen3.useSelectedItem(this.owner);
    }
}
