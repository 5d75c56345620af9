/*
 * Runs the back key in one of two modes. With an equipment grid it only flags the grid as closing.
 * Otherwise it leaves a slot panel or sends a one-byte command.
 */
package game;

final class BackAction implements Action {

    private SlotGridPanel target;
    private EquipListScreen grid;

    BackAction(SlotGridPanel panel) {
        target = panel;
    }

    /** The equipment grid's centre key: the grid slides back, as its right key does. */
    BackAction(EquipListScreen grid) {
        this.grid = grid;
    }

    @Override
    public final void execute() {
        if (this.grid != null) {
            this.grid.closing = true;
            return;
        }
        // A locked panel goes back locally, to its previous screen or else the shared selection
        // list. An unlocked one sends -2 through MessageSender instead.
        if (target.locked) {
            if (target.previous != null) {
                target.previous.show();
            } else {
                SelectionListScreen.instance.show();
            }
        } else {
            MessageSender.getInstance().sendByteCmdNeg17((byte) -2);
        }
    }
}
