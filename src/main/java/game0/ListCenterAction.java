package game0;

final class ListCenterAction implements Action {
    public ListCenterAction(ListScreen a0) {
    }
    public void run() {
    }
}
