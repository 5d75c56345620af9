/*
 * Clears the canvas through GameCanvas.clean, then tells the equip menu to reset its items.
 */
package game1;

final class ResetAction
        implements Action {

    private EquipMenu menu;

    ResetAction(EquipMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        this.menu.resetItems();
    }
}
