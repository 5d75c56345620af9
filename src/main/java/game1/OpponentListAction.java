package game1;

/**
 * Asks the server for players to invite into the room.
 */
final class OpponentListAction implements Action {
    final GameScreen2 owner;

    OpponentListAction(GameScreen2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ServerMessenger.getInstance().sendByteAndInt((byte) 0, 0);
        GameCanvas.sendDialogWating(Strings.waitingText());
    }
}
