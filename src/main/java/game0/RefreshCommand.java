package game0;

/**
 * Command that calls refresh on the board of the given check-board action.
 */
final class RefreshCommand implements Action {
    private CheckBoardAction screen;

    RefreshCommand(CheckBoardAction screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.board.refresh();
    }
}
