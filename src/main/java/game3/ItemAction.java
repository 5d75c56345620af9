package game3;

/**
 * Chooses one entry of the item list by its index.
 */
final class ItemAction implements CommandAction {
    final BuildListCommand owner;
    final int index;

    ItemAction(BuildListCommand owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        this.owner.owner.selectedIndex = this.index;
        GameCanvas.clean();
    }
}
