/*
 * Sends sendIdPairs with bytes 1 and -1 and null arrays, clears the list screen's selection, then
 * cleans the canvas.
 */
package game;

final class CloseAndResetAction implements Action {
    private EquipListScreen service;
    CloseAndResetAction(final EquipListScreen service) {
        this.service = service;
    }
    @Override
    public final void execute() {
        MessageSender.getInstance().sendIdPairs((byte)1, (byte)(-1), null, null);
        this.service.clearSelection();
        GameCanvas.clean();
    }
}
