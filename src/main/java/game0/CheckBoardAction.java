/*
 * Closes the outfit board when every equipped id still matches its saved id. Otherwise it asks
 * whether to send a request first.
 */
package game0;

final class CheckBoardAction implements Action {

    CheckBoardAction(OutfitScreen screen) {
        this.board = screen;
    }

    public final void run() {
        // The loop runs over savedIds.length, so equippedIds must be at least as long.
        for (int i = 0; i < this.board.savedIds.length; i++) {
            if (this.board.equippedIds[i] != this.board.savedIds[i]) {
                GameCanvas.showConfirm(Strings.sendRequestQuestion(), new SendRequestAction(this), new RefreshCommand(this));
                return;
            }
        }
        this.board.close();
    }
    final OutfitScreen board;
}
