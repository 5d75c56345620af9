package game0;

final class DismissAction implements Action {
    public void run() {
    }
}
