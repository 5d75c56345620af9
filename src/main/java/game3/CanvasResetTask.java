/*
 * When run, clears the canvas through GameCanvas.clean and then resets the given EquipListScreen's
 * selection to index 0.
 */
package game3;

final class CanvasResetTask implements Action {
    private EquipListScreen screen;

    CanvasResetTask(final EquipListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        this.screen.selectedIndex = 0;
    }
}
