package game1;

/**
 * Uses the selected inventory item.
 */
final class UseAction implements Action {
    final EquipMenu owner;

    UseAction(EquipMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameCanvas.clean();
        ItemData2 item = this.owner.getSelectedItem();
        if (item != null) {
            ServerMessenger.getInstance().sendItemId((short) item.id);
        }
    }
}
