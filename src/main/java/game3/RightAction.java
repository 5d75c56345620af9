package game3;

/**
 * Leaves the list, as its centre Trở về does.
 */
final class RightAction implements CommandAction {
    final EquipListScreen owner;

    RightAction(EquipListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        new BackAction(this.owner).run();
    }
}
