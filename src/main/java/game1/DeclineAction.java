/*
 * An action whose run calls GameCanvas.clean() and nothing else.
 */
package game1;

/**
 * Keeps the inventory open.
 */
final class DeclineAction implements Action {
    final EquipMenu owner;

    DeclineAction(EquipMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameCanvas.clean();
    }
}
