package game3;

/**
 * Leaves the list, as its centre Trở về does.
 */
final class RightAction implements Command2 {
    final ItemListScreen3 owner;

    RightAction(ItemListScreen3 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        new BackAction(this.owner).run();
    }
}
