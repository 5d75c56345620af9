package game0;

/**
 * The main menu's centre command on the tab row (Director.setMenu sets it at level 0): opens the
 * chosen tab.
 */
final class BackHandler implements Action {
    private final Director owner;

    public BackHandler(Director owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.requestClick(true);
    }
}
