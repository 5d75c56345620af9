package game3;

/**
 * Opens the battle item bar.
 */
final class OpenItemsAction implements Command2 {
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
