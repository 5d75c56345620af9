package game3;

/**
 * Uses the selected piece of equipment.
 */
final class UseItemAction implements CommandAction {
    final EquipMenuAction owner;

    UseItemAction(EquipMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.menu.useSelectedItem();
    }
}
