package game1;

/**
 * The room owner starts the battle (20, as the sisters' owner start).
 */
final class StartGameAction implements Action {
    final BoardRoomScreen owner;

    StartGameAction(BoardRoomScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ServerMessenger.getInstance().sendEmpty20();
        GameCanvas.sendDialogWating(Strings.waitingText());
    }
}
