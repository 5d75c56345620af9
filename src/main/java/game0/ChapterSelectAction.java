package game0;

/**
 * Selects chapter index in the owner screen's list and closes the menu.
 */
final class ChapterSelectAction implements Action {
    private final ChapterListAction owner;
    private final int index;

    public void run() {
        this.owner.owner.selected = this.index;
        GameCanvas.clean();
    }
    public ChapterSelectAction(ChapterListAction owner, int index) {
        this.owner = owner;
        this.index = index;
    }
}
