/*
 * Stores the mode as the room level, updates the list status with the value and text, and sends
 * the mode and value with an empty string.
 */
package game0;

final class SetRoomLevelAction implements Action {
    private final byte mode;
    private final byte value;
    private final String text;
    
    SetRoomLevelAction(final byte mode, final byte value, final String text) {
        this.mode = mode;
        this.value = value;
        this.text = text;
    }
    
    @Override
    public final void run() {
        RoomScreen.level = this.mode;
        ListScreen.setStatus(this.value, this.text);
        PacketSender.getInstance().sendByteByteString(this.mode, this.value, "");
    }
}
