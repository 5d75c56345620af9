package game0;

final class ChapterSelectAction implements Action {
    public void run() {
    }
    public ChapterSelectAction(ChapterListAction a0, int a1) {
    }
}
