package game4;

/** Scrolls the quest list to quest index. */
final class ItemScreenSelectAction implements Action {
    final ItemScreenMenuAction owner;
    final int index;

    ItemScreenSelectAction(ItemScreenMenuAction owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        this.owner.owner.selected = this.index;
        GameCanvas.clean();
    }
}
