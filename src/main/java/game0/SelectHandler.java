package game0;

final class SelectHandler implements Action {
    public SelectHandler(Director a0) {
    }
    public void run() {
    }
}
