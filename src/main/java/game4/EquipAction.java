package game4;

/** Equips the selected item of the list. */
final class EquipAction implements Action {
    final ItemListScreen owner;

    EquipAction(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.applySelected();
    }
}
