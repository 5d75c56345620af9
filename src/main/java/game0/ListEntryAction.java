package game0;

final class ListEntryAction implements Action {
    public void run() {
    }
}
