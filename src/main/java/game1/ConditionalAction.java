package game1;

/**
 * Opens the battle item bar when the player may still use an item.
 */
final class ConditionalAction implements Action {
    final GameScreen owner;

    ConditionalAction(GameScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameCanvas.clean();
        if (EntityManager.isLocalTurn()) {
            GameScreen.setMenuOpen(this.owner);
        }
    }
}
