/*
 * Calls sendArrays with 1, -1 and two null arrays, then resets the screen's items and clears the
 * canvas.
 */
package game3;

final class CloseConnectionCommand implements Action {
    private EquipListScreen screen;

    CloseConnectionCommand(EquipListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        ServerMessages.getInstance().sendArrays((byte) 1, (byte) -1, null, null);
        this.screen.resetItems();
        GameCanvas.clean();
    }
}
