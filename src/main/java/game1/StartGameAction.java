package game1;

/**
 * The room owner starts the battle.
 */
final class StartGameAction implements Action {
    final GameScreen2 owner;

    StartGameAction(GameScreen2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ServerMessenger.getInstance().sendEmpty();
        GameCanvas.sendDialogWating(Strings.waitingText());
    }
}
