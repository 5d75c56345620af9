/*
 * If the entry is marked full, shows the full message; otherwise sends its id through
 * PacketSender.
 */
package game0;

final class SelectEntryAction implements Action {
    private final PlayerInfo entry;

    SelectEntryAction(PlayerInfo entry) {
        this.entry = entry;
    }

    @Override
    public final void run() {
        if (this.entry.full) {
            GameCanvas.sendDialog(Strings.getFullText());
        } else {
            PacketSender.getInstance().sendIntValue(this.entry.id);
        }

    }
}
