/*
 * Records the room type in BattleMenu.playerLevel, shows the status text, then sends the room type
 * and mode with empty text.
 */
package game4;

final class SetRoomAndSendAction implements Action {
    private final byte roomType;
    private final byte mode;
    private final String text;

    SetRoomAndSendAction(byte roomType, byte mode, String text) {
        this.roomType = roomType;
        this.mode = mode;
        this.text = text;
    }

    @Override
    public final void run() {
        BattleMenu.playerLevel = this.roomType;
        BoardListScreen.setStatusText(this.mode, this.text);
        MessageSender.getInstance().sendTextMessage(this.roomType, this.mode, "");
    }
}
