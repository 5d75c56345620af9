package game0;

final class OkAction implements Action {
    public void run() {
    }
}
