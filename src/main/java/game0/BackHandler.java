package game0;

final class BackHandler implements Action {
    public BackHandler(Director a0) {
    }
    public void run() {
    }
}
