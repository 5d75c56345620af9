package game3;

final class SetStateCommand implements CommandAction {
    private final byte type;
    private final byte index;
    private final String text;

    SetStateCommand(byte type, byte index, String text) {
        this.type = type;
        this.index = index;
        this.text = text;
    }

    @Override
    public final void run() {
        // type is also stored as Screen.playerLevel; the text is kept locally but sent empty.
        Screen.playerLevel = this.type;
        GameStrings.setMessage(this.index, this.text);
        ServerMessages.getInstance().sendByteByteText(this.type, this.index, "");
    }
}
