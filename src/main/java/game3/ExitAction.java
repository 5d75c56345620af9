/*
 * Clears the canvas, then resets the items of the owning equipment list screen.
 */
package game3;

final class ExitAction implements Action {
    private EquipListScreen owner;
    ExitAction(EquipListScreen screen) { this.owner = screen; }

    @Override
    public final void run() {
        GameCanvas.clean();
        owner.resetItems();
    }
}
