package game0;

/**
 * The main menu's centre command inside a tab ("Trở về"): goes back one level.
 */
final class SelectHandler implements Action {
    private final Director owner;

    public SelectHandler(Director owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.requestClick(false);
    }
}
