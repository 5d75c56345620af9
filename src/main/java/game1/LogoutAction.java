/*
 * Clears the canvas state, then switches to the main menu; the stored inventory menu plays no
 * part.
 */
package game1;

/**
 * Confirms leaving the inventory.
 */
final class LogoutAction implements Action {
    final EquipMenu owner;

    LogoutAction(EquipMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameCanvas.clean();
        GameCanvas.showMainMenu();
    }
}
