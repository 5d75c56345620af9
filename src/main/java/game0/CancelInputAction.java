package game0;

final class CancelInputAction implements Action {
    public void run() {
    }
}
