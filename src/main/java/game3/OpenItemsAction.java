/*
 * Runs GameState.openMenu for the owning game state, then calls GameCanvas.clean, in that order.
 */
package game3;

/**
 * Opens the battle item bar.
 */
final class OpenItemsAction implements CommandAction {
    final GameState owner;

    OpenItemsAction(GameState owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameState.openMenu(this.owner);
        GameCanvas.clean();
    }
}
