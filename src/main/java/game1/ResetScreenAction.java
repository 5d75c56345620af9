/*
 * Runs GameCanvas.clean only and leaves the saved player data untouched.
 */
package game1;

/**
 * Keeps the saved game data.
 */
final class ResetScreenAction implements Action {
    final PlayerData owner;

    ResetScreenAction(PlayerData owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameCanvas.clean();
    }
}
