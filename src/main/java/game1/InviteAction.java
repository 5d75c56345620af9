package game1;

/**
 * Accepts an invitation: joins the inviting board of the room, with its password.
 */
final class InviteAction implements Action {
    private final byte roomId;
    private final byte boardId;
    private final String password;

    InviteAction(byte roomId, byte boardId, String password) {
        this.roomId = roomId;
        this.boardId = boardId;
        this.password = password;
    }

    @Override
    public void run() {
        GameCanvas.sendDialogWating(Strings.waitingText());
        ServerMessenger.getInstance().sendByteByteString(this.roomId, this.boardId, this.password);
    }
}
