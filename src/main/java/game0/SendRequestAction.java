/*
 * Shows a waiting dialog, then sends the equipped ids of the board reached through the owning
 * check action.
 */
package game0;

final class SendRequestAction implements Action {
    private CheckBoardAction owner;

    SendRequestAction(CheckBoardAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        OutfitScreen board = owner.board;
        GameCanvas.sendDialogWating(Strings.waitingText());
        PacketSender.getInstance().sendIntArray(board.equippedIds);
    }
}
