package game0;

final class ListSelectAction implements Action {
    public void run() {
    }
    public ListSelectAction(ListScreen a0) {
    }
}
