package game1;

/**
 * Leaves the equipment screen after saving the worn set.
 */
final class MenuBuildAction implements Action {
    final EquipmentScreen owner;

    MenuBuildAction(EquipmentScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.close();
        GameCanvas.showMainMenu();
    }
}
