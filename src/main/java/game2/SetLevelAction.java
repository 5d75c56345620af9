/*
 * Applies a chosen level: stores it in MapScreen.playerLevel, rebuilds the session info text from
 * the type and text, and sends the level and type to the server.
 */
package game2;

final class SetLevelAction
implements Command {
    private final byte level;
    private final byte type;
    private final String text;

    SetLevelAction(byte level, byte type, String text) {
        this.level = level;
        this.type = type;
        this.text = text;
    }

    @Override
    public final void run() {
        MapScreen.playerLevel = this.level;
        SessionManager.buildInfoText(this.type, this.text);
        // An empty string is sent, so text is used only locally.
        PacketSender.getInstance().sendByteByteString(this.level, this.type, "");
    }
}
