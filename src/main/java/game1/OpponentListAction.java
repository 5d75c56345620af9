package game1;

/**
 * Asks the server for players to invite into the room.
 */
final class OpponentListAction implements Action {
    final BoardRoomScreen owner;

    OpponentListAction(BoardRoomScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ServerMessenger.getInstance().sendByteAndInt((byte) 0, 0);
        GameCanvas.sendDialogWating(Strings.waitingText());
    }
}
