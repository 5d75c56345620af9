/*
 * Calls GameCanvas.clean, then clears the selection of its equipment list screen.
 */
package game;

final class ResetAction implements Action {

    private EquipListScreen target;

    ResetAction(EquipListScreen screen) {
        target = screen;
    }

    @Override
    public final void execute() {
        GameCanvas.clean();
        target.clearSelection();
    }
}
