package game0;

final class ApplyAction implements Action {
    public void run() {
    }
}
