package game0;

/**
 * Chooses the list's level: sends it and waits for the answer.
 */
final class ListSelectAction implements Action {
    private final ListScreen screen;

    public ListSelectAction(ListScreen screen) {
        this.screen = screen;
    }
    public void run() {
        ListScreen.confirmUse(this.screen);
    }
}
