/*
 * Calls close on the equipment screen given at construction.
 */
package game;

final class CloseTargetAction implements Action {
    private EquipmentScreen target;
    CloseTargetAction(final EquipmentScreen target) {
        this.target = target;
    }
    @Override
    public final void execute() {
        this.target.close();
    }
}
