package game0;

/**
 * Command that works the stats of the given check-board action's board out again.
 */
final class RefreshCommand implements Action {
    private CheckBoardAction screen;

    RefreshCommand(CheckBoardAction screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.board.recalculateStats();
    }
}
