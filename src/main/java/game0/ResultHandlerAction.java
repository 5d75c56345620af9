/*
 * Clears the screen's reset flag, then sends its pending choice, with the encoding chosen by mode.
 */
package game0;

final class ResultHandlerAction implements Action {
    private PlayerListScreen state;

    ResultHandlerAction(PlayerListScreen state) {
        this.state = state;
    }

    @Override
    public final void run() {
        state.reset = false;
        // Mode 0 or below sends the negated mode as a byte with pendingIndex (mode -2 sends 2) and
        // shows no dialog. Mode 3 sends true and -1. Mode 5 sends pendingIndex as a byte with the
        // detail item's value. Any other mode sends pendingIndex alone, and every branch but the
        // first shows a loading dialog.
        if (state.mode <= 0) {
            PacketSender.getInstance().sendByteAndInt((byte) (-state.mode), state.pendingIndex);
        } else if (state.mode == 3) {
            PacketSender.getInstance().sendBoolInt(true, -1);
            GameCanvas.sendDialogWating(Strings.getLoadingText());
        } else if (state.mode == 5) {
            PacketSender.getInstance().sendByteShort((byte) state.pendingIndex, ItemListScreen.detailInstance.data.value);
            GameCanvas.sendDialogWating(Strings.getLoadingText());
        } else {
            PacketSender.getInstance().sendIntByte(state.pendingIndex);
            GameCanvas.sendDialogWating(Strings.getLoadingText());
        }

    }
}
