/*
 * Uses the selected item of the stored equip panel, leaving all the work to the panel.
 */
package game3;

final class UpdateEngineCommand implements Action {
    private EquipPanel engine;

    UpdateEngineCommand(EquipPanel equipPanel) {
        this.engine = equipPanel;
    }

    @Override
    public final void run() {
        this.engine.useSelectedItem();
    }
}
