/*
 * Clears the screen's pending flag, then picks a server command by the screen's mode.
 */
package game;

final class ResultHandlerAction implements Action {
    private PlayerListScreen screen;

    ResultHandlerAction(final PlayerListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void execute() {
        this.screen.actionPending = false;
        // Modes of zero or less send the negated mode as a byte. For example, mode -2 sends 2 and
        // mode 0 sends 0, along with targetIndex. This branch shows no dialog.
        if (this.screen.mode <= 0) {
            MessageSender.getInstance().sendByteIntCmd((byte)(-this.screen.mode), this.screen.targetIndex);
        }
        else if (this.screen.mode == 3) {
            MessageSender.getInstance().sendBoolIntCmd78(true, -1);
            GameCanvas.sendDialogWating(Strings.processing());
        }
        else if (this.screen.mode == 5) {
            // targetIndex is narrowed to a byte, so values above 127 wrap. The clan id comes from
            // ClanScreen.clanDetail, which must be loaded.
            MessageSender.getInstance().sendByteShortCmd118((byte)this.screen.targetIndex, ClanScreen.clanDetail.data.id);
            GameCanvas.sendDialogWating(Strings.processing());
        }
        else {
            // Covers modes 1, 2, 4 and any mode above 5.
            MessageSender.getInstance().sendByteCmd30(this.screen.targetIndex);
            GameCanvas.sendDialogWating(Strings.processing());
        }
    }
}
