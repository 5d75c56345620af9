package game0;

/**
 * Chooses the list's level: sends it and waits for the answer.
 */
final class ListSelectAction implements Action {
    private final ListScreen screen;

    public ListSelectAction(ListScreen a0) {
        this.screen = a0;
    }
    public void run() {
        ListScreen.confirmUse(this.screen);
    }
}
