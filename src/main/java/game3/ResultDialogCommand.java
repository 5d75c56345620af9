/*
 * Clears the list screen's returning flag, then sends the request that matches its mode.
 */
package game3;

final class ResultDialogCommand implements Action {
    private ItemListScreen result;

    ResultDialogCommand(ItemListScreen itemListScreen) {
        this.result = itemListScreen;
    }

    @Override
    public final void run() {
        ItemListScreen itemListScreen = this.result;
        itemListScreen.returning = false;
        int mode = itemListScreen.mode;
        // For positive modes, 3 sends true with -1, 5 sends the item index with the current level
        // selection's id, and any other sends the item index; each then shows a processing dialog.
        if (mode > 0) {
            if (mode == 3) {
                ServerMessages.getInstance().sendBoolInt(true, -1);
                GameCanvas.sendDialogWating(Strings.processingText());
                return;
            } else if (mode == 5) {
                ServerMessages.getInstance().sendByteShort((byte) this.result.itemIndex, LevelListScreen.current.selection.id);
                GameCanvas.sendDialogWating(Strings.processingText());
                return;
            } else {
                ServerMessages.getInstance().sendByteValue(this.result.itemIndex);
                GameCanvas.sendDialogWating(Strings.processingText());
                return;
            }
        }
        // Zero or negative modes send the negated mode with the item index and show no dialog, so
        // mode -2 sends 2.
        ServerMessages instance = ServerMessages.getInstance();
        ItemListScreen screen = this.result;
        instance.sendFlagValue((byte) (-screen.mode), screen.itemIndex);
    }
}
