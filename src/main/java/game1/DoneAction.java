/*
 * An action whose run switches the canvas straight to the main menu through
 * GameCanvas.showMainMenu().
 */
package game1;

/**
 * Closes the gift grid.
 */
final class DoneAction implements Action {
    final SlotGridScreen owner;

    DoneAction(SlotGridScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameCanvas.showMainMenu();
    }
}
