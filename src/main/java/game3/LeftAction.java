package game3;

/**
 * Chọn: marks the selected item of the list, or clears its mark.
 */
final class LeftAction implements CommandAction {
    final EquipListScreen owner;

    LeftAction(EquipListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Item item = this.owner.getSelectedItem();
        if (item != null) {
            item.used = !item.used;
        }
    }
}
