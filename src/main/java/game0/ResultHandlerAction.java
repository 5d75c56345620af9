package game0;

final class ResultHandlerAction implements Action {
    private ItemListScreen2 state;

    ResultHandlerAction(ItemListScreen2 state) {
        this.state = state;
    }

    @Override
    public final void run() {
        state.reset = false;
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
