package game1;

/**
 * Switches the battle camera between free scroll and following the turn.
 */
final class GameScreenAction implements Action {
    final GameScreen owner;

    GameScreenAction(GameScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameCanvas.clean();
        GameSettings.mode = GameSettings.mode == 0 ? 1 : 0;
    }
}
