package game0;

/**
 * The answer no to saving: the board closes and its worn parts go back as they were.
 */
final class RefreshCommand implements Action {
    private CheckBoardAction screen;

    RefreshCommand(CheckBoardAction screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.board.close();
    }
}
