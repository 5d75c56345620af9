package game0;

final class BackToMainAction implements Action {
    public void run() {
    }
}
