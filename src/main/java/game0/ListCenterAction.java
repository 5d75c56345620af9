package game0;

/**
 * "Xem": shows or hides the list's rows.
 */
final class ListCenterAction implements Action {
    private final ListScreen screen;

    public ListCenterAction(ListScreen screen) {
        this.screen = screen;
    }
    public void run() {
        ListScreen.showList = !ListScreen.showList;
    }
}
