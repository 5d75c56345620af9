package game0;

/**
 * The main menu's centre command inside a tab: acts on the chosen row.
 */
final class SelectHandler implements Action {
    private final Director owner;

    public SelectHandler(Director owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.requestClick(true);
    }
}
